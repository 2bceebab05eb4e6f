/*
 * Stored form of one mini benchmark outcome, plus the model path and token it ran with. Values
 * change only through the static setters, each of which ORs one bit into presenceBits;
 * MiniBenchmarkSettingsBuilder calls them on its own instance. DEFAULT_INSTANCE, made in the
 * static block, backs getDefaultInstance, newBuilder and u.
 */
package acceleration;

import d9.l3_2;
import d9.q4_2;

public final class MiniBenchmarkSettings extends l3_2 implements q4_2 {
  private static final MiniBenchmarkSettings DEFAULT_INSTANCE;
  /**
   * Bits are logged 1, modelPath 2, modelToken 4, stabilityStatus 8, correctnessScore 16 and
   * runLatencyMs 32, so bit order differs from field order.
   */
  private int presenceBits;
  private boolean logged;
  private int stabilityStatus;
  private float correctnessScore;
  private int runLatencyMs;
  private String modelPath = "";
  private String modelToken = "";

  private MiniBenchmarkSettings() { }

  public static MiniBenchmarkSettingsBuilder newBuilder() {
    return (MiniBenchmarkSettingsBuilder) DEFAULT_INSTANCE.v();
  }

  public static void setLogged(MiniBenchmarkSettings msg, boolean value) {
    msg.presenceBits |= 1;
    msg.logged = value;
  }

  public static void setStabilityStatus(MiniBenchmarkSettings msg, int value) {
    msg.presenceBits |= 8;
    msg.stabilityStatus = value;
  }

  public static void setCorrectnessScore(MiniBenchmarkSettings msg, float value) {
    msg.presenceBits |= 16;
    msg.correctnessScore = value;
  }

  public static void setRunLatencyMs(MiniBenchmarkSettings msg, int value) {
    msg.presenceBits |= 32;
    msg.runLatencyMs = value;
  }

  public static void setModelPath(MiniBenchmarkSettings msg, String value) {
    // A null path or token throws NullPointerException. The numeric and boolean setters take any
    // value, zero and negative numbers included.
    value.getClass();
    msg.presenceBits |= 2;
    msg.modelPath = value;
  }

  public static void setModelToken(MiniBenchmarkSettings msg, String value) {
    value.getClass();
    msg.presenceBits |= 4;
    msg.modelToken = value;
  }

  public static MiniBenchmarkSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final String getModelToken() {
    return modelToken;
  }

  public final String getModelPath() {
    return modelPath;
  }

  public final boolean getLogged() {
    return logged;
  }

  public final float getCorrectnessScore() {
    return correctnessScore;
  }

  public final int getRunLatencyMs() {
    return runLatencyMs;
  }

  public final int getStabilityStatus() {
    return stabilityStatus;
  }

  @Override
  public final Object u(int method, Object arg0, Object arg1) {
    // Same shifted dispatch as AccelerationSettings.u: 1 gives byte 1, 3 the l3_2.o result, 4 a
    // new instance, 5 a new builder and 6 the default instance; others give null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = new Object[]{"", "", "", "", "", "", ""};
        return l3_2.o(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new MiniBenchmarkSettings();
      case 4:
        return new MiniBenchmarkSettingsBuilder();
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    MiniBenchmarkSettings defaultInstance = new MiniBenchmarkSettings();
    DEFAULT_INSTANCE = defaultInstance;
    l3_2.p(MiniBenchmarkSettings.class, defaultInstance);
  }
}
