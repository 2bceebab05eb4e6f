/*
 * Chainable builder for AccelerationSettings that starts from the default instance and edits the
 * AccelerationSettings held in g. When h is set, each setter first runs r() and clears h, so that
 * step happens at most once until h is set again. It then forwards to the matching static setter
 * and returns this. A null string reaches the static setter's null check and throws after that
 * step.
 */
package acceleration;

import d9.i3_2;
import d9.q4_2;

/**
 * Acceleration settings builder.
 *
 */
public final class AccelerationSettingsBuilder extends i3_2 implements q4_2 {
  /**
   * The default instance is the starting point handed to the superclass.
   */
  public AccelerationSettingsBuilder() {
    super(AccelerationSettings.getDefaultInstance());
  }

  public final AccelerationSettingsBuilder setNamespace(String namespace) {
    if (this.h) {
      this.r();
      this.h = false;
    }

    AccelerationSettings.setNamespace((AccelerationSettings) this.g, namespace);
    return this;
  }

  public final AccelerationSettingsBuilder setName(String name) {
    if (this.h) {
      this.r();
      this.h = false;
    }

    AccelerationSettings.setName((AccelerationSettings) this.g, name);
    return this;
  }

  public final AccelerationSettingsBuilder setVersion(int version) {
    if (h) {
      r();
      h = false;
    }

    AccelerationSettings.setVersion((AccelerationSettings) this.g, version);
    return this;
  }

  public final AccelerationSettingsBuilder setClientLibraryName(String clientLibraryName) {
    if (h) {
      r();
      h = false;
    }

    AccelerationSettings.setClientLibraryName((AccelerationSettings) this.g, clientLibraryName);
    return this;
  }

  public final AccelerationSettingsBuilder setClientLibraryVersion(String clientLibraryVersion) {
    if (h) {
      r();
      h = false;
    }

    AccelerationSettings.setClientLibraryVersion((AccelerationSettings) this.g,
        clientLibraryVersion);
    return this;
  }

  public final AccelerationSettingsBuilder addSettings(MiniBenchmarkSettings settings) {
    if (h) {
      r();
      h = false;
    }

    AccelerationSettings.addSettings((AccelerationSettings) this.g, settings);
    return this;
  }

  /**
   * Adds the MiniBenchmarkSettings returned by settings.p(); a null builder throws
   * NullPointerException on that call.
   */
  public final AccelerationSettingsBuilder addSettings(MiniBenchmarkSettingsBuilder settings) {
    if (h) {
      r();
      h = false;
    }

    AccelerationSettings.addSettings((AccelerationSettings) this.g,
        (MiniBenchmarkSettings) settings.p());
    return this;
  }

  public final AccelerationSettingsBuilder setModelFingerprint(String modelFingerprint) {
    if (h) {
      r();
      h = false;
    }

    AccelerationSettings.setModelFingerprint((AccelerationSettings) this.g, modelFingerprint);
    return this;
  }
}
