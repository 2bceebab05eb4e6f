/*
 * Immutable MiniBenchmarkResult that keeps its four values in final fields, with value-based
 * equals, hashCode and toString.
 */
package acceleration;

/**
 * Mini benchmark result.
 *
 * @hide
 */
public final class MiniBenchmarkResultImpl extends MiniBenchmarkResult {
  public final boolean logged;
  public final int stabilityStatus;
  public final float correctnessScore;
  public final int runLatencyMs;

  public MiniBenchmarkResultImpl(
      boolean logged, int stabilityStatus, float correctnessScore, int runLatencyMs) {
    this.logged = logged;
    this.stabilityStatus = stabilityStatus;
    this.correctnessScore = correctnessScore;
    this.runLatencyMs = runLatencyMs;
  }

  @Override
  public final boolean isLogged() {
    return logged;
  }

  @Override
  public int getStabilityStatus() {
    return stabilityStatus;
  }

  @Override
  public float getCorrectnessScore() {
    return correctnessScore;
  }

  @Override
  public int getRunLatencyMs() {
    return runLatencyMs;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any MiniBenchmarkResult subtype can be equal, compared through its getters. Floats compare
    // by bit pattern, so NaN equals NaN while 0.0f and -0.0f differ.
    if (o instanceof MiniBenchmarkResult) {
      MiniBenchmarkResult that = (MiniBenchmarkResult) o;
      if (logged == that.isLogged()
          && stabilityStatus == that.getStabilityStatus()
          && Float.floatToIntBits(correctnessScore)
              == Float.floatToIntBits(that.getCorrectnessScore())
          && runLatencyMs == that.getRunLatencyMs()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Starts from Boolean's hash (1231 or 1237) XOR 0xf4243, which is 1000003. For each later
    // field it multiplies by 1000003 and XORs in the next value, using the same bits that equals
    // compares, so equal results hash alike.
    return ((((logged ? 1231 : 1237) ^ 0xf4243) * 1000003 ^ stabilityStatus) * 1000003
        ^ Float.floatToIntBits(correctnessScore)) * 1000003 ^ runLatencyMs;
  }

  @Override
  public final String toString() {
    // Capacity 122 is the 80 fixed characters plus the longest boolean, two ints and a float.
    return new StringBuilder(122).append("MiniBenchmarkResult{logged=").append(logged)
        .append(", stabilityStatus=").append(stabilityStatus)
        .append(", correctnessScore=").append(correctnessScore)
        .append(", runLatencyMs=").append(runLatencyMs).append("}")
        .toString();
  }
}
