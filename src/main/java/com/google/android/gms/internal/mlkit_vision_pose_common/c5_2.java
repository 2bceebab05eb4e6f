/*
 * Mutable builder: the chainable setters a, b and c fill a dc_2, a Boolean and an xd_2, and d
 * hands this builder to a new e5_2.
 */
package com.google.android.gms.internal.mlkit_vision_pose_common;

public final class c5_2 {
    public dc_2 a;
    public Boolean b;
    public xd_2 c;

    /**
     * Static getters return a given builder's fields; any field whose setter was never called is
     * still null.
     */
    public static dc_2 e(c5_2 builder) {
        return builder.a;
    }

    public static xd_2 f(c5_2 builder) {
        return builder.c;
    }

    public static Boolean g(c5_2 builder) {
        return builder.b;
    }

    public final c5_2 a(xd_2 c) {
        this.c = c;
        return this;
    }

    public final c5_2 b(dc_2 a) {
        this.a = a;
        return this;
    }

    public final c5_2 c(Boolean b) {
        this.b = b;
        return this;
    }

    public final e5_2 d() {
        return new e5_2(this, null);
    }
}
