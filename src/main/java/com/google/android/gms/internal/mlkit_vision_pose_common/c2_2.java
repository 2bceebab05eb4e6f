package com.google.android.gms.internal.mlkit_vision_pose_common;

import javax.microedition.khronos.egl.EGL10;

/**
 * An EGL-specific exception that holds the EGL error code for convenience, if available.
 */
public final class c2_2 extends Exception {
    private final int zza;

    /**
     * Creates a {@link c2_2} from the current EGL error code.
     *
     * @param egl       the EGL handle.
     * @param operation the operation during which the error occurred.
     */
    public static c2_2 zze(EGL10 egl, String operation) {
        // eglGetError returns the last error on this thread and resets it to EGL_SUCCESS, so it is
        // read only once here.
        final int errorCode = egl.eglGetError();
        if (errorCode != EGL10.EGL_SUCCESS) {
            return new c2_2(errorCode, "EGL error " + errorCode + " during " + operation);
        }
        // No pending EGL error, so the code is stored as 0 and the message blames the missing
        // context instead.
        return new c2_2(/* errorCode= */ 0, "EGL context not available during ".concat(operation));
    }

    public static c2_2 zzb(String message) {
        return new c2_2(/* errorCode= */ 0, message);
    }

    public static c2_2 zzc(int errorCode, String operation) {
        return new c2_2(errorCode, "EGL error " + errorCode + " during " + operation);
    }

    public static c2_2 zzd(String message, Throwable cause) {
        return new c2_2(message, cause);
    }

    private c2_2(String str, Throwable exception) {
        super(str, exception);
        // A wrapped cause carries no EGL code, so zza() returns 0.
        this.zza = 0;
    }

    private c2_2(int errorCode, String str) {
        super(str);
        this.zza = errorCode;
    }

    /** Returns the EGL error code, or 0 if none is available. */
    public final int zza() {
        return this.zza;
    }
}
