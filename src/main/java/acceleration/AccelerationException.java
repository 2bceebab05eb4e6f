/*
 * Wraps a failure from the acceleration code with an error type and an error code. The code is
 * read from the cause's zza() only for GPU-info failures whose cause is an n3_2, and is -1
 * otherwise.
 */
package acceleration;

import d9.n3_2;

/**
 * Exception wrapper

 *
 * @hide
 */
public class AccelerationException extends Exception {
  public static final int STORAGE_ACCESS_ERROR = 1;
  public static final int GET_GPU_INFO_ERROR = 2;

  private final int errorCode;
  private final int errorType;

  public AccelerationException(int errorType, Throwable cause) {
    super("Acceleration infra failed with error " + errorType, cause);

    this.errorType = errorType;

    // Both conditions must hold, so STORAGE_ACCESS_ERROR with an n3_2 cause still gives -1.
    if (errorType == GET_GPU_INFO_ERROR && cause instanceof n3_2) {
      errorCode = ((n3_2) cause).zza();
    } else {
      errorCode = -1;
    }
  }

  public static AccelerationException forGpuInfoError(Throwable cause) {
    return new AccelerationException(AccelerationException.GET_GPU_INFO_ERROR, cause);
  }

  /**
   * @return The error type. See {@link #STORAGE_ACCESS_ERROR}.
   */
  public int getErrorType() {
    return errorType;
  }

  /**
   * @return Error code if exists, -1 if not.
   */
  public int getErrorCode() {
    return errorCode;
  }
}
