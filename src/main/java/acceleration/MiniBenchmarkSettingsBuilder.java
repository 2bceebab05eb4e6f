/*
 * Chainable builder for MiniBenchmarkSettings, working on the instance held in g and begun from
 * the default instance. When h is set, every setter runs r() and clears h, then calls the matching
 * static setter and returns this.
 */
package acceleration;

import d9.i3_2;
import d9.q4_2;

public final class MiniBenchmarkSettingsBuilder extends i3_2 implements q4_2 {

  /**
   * The default instance passed here has logged false, zero numbers and empty strings.
   */
  public MiniBenchmarkSettingsBuilder() {
    super(MiniBenchmarkSettings.getDefaultInstance());
  }

  public final MiniBenchmarkSettingsBuilder setLogged(boolean logged) {
    if (h) {
      r();
      this.h = false;
    }
    MiniBenchmarkSettings.setLogged((MiniBenchmarkSettings) this.g, logged);
    return this;
  }

  public final MiniBenchmarkSettingsBuilder setStabilityStatus(int stabilityStatus) {
    if (h) {
      r();
      this.h = false;
    }
    MiniBenchmarkSettings.setStabilityStatus((MiniBenchmarkSettings) this.g, stabilityStatus);
    return this;
  }

  public final MiniBenchmarkSettingsBuilder setCorrectnessScore(float correctnessScore) {
    if (h) {
      r();
      this.h = false;
    }
    MiniBenchmarkSettings.setCorrectnessScore((MiniBenchmarkSettings) this.g, correctnessScore);
    return this;
  }

  public final MiniBenchmarkSettingsBuilder setRunLatencyMs(int runLatencyMs) {
    if (h) {
      r();
      this.h = false;
    }
    MiniBenchmarkSettings.setRunLatencyMs((MiniBenchmarkSettings) this.g, runLatencyMs);
    return this;
  }

  /**
   * modelPath and modelToken reject null through the static setter by throwing
   * NullPointerException; the other setters take any value.
   */
  public final MiniBenchmarkSettingsBuilder setModelPath(String modelPath) {
    if (h) {
      r();
      this.h = false;
    }
    MiniBenchmarkSettings.setModelPath((MiniBenchmarkSettings) this.g, modelPath);
    return this;
  }

  public final MiniBenchmarkSettingsBuilder setModelToken(String modelToken) {
    if (h) {
      r();
      this.h = false;
    }
    MiniBenchmarkSettings.setModelToken((MiniBenchmarkSettings) this.g, modelToken);
    return this;
  }
}
