/*
 * Holds one pipeline's acceleration record: namespace, name, client library name and version,
 * model fingerprint, a version number and a list of MiniBenchmarkSettings. Fields change only
 * through the static setters, which AccelerationSettingsBuilder calls on its own instance, and
 * each setter also sets one bit in presenceBits. The shared DEFAULT_INSTANCE is built in the
 * static block and backs getDefaultInstance, newBuilder, parseFrom and u.
 */
package acceleration;

import d9.l3_2;
import d9.p3_2;
import d9.q4_2;
import d9.z2_2;

import java.util.List;

public final class AccelerationSettings extends l3_2 implements q4_2 {
  private static final AccelerationSettings DEFAULT_INSTANCE;
  /**
   * Bits per field are namespace 1, name 2, version 4, clientLibraryName 8, clientLibraryVersion
   * 16 and modelFingerprint 32; a setter ORs its bit in and nothing here clears it.
   */
  private int presenceBits;
  private p3_2 settings = m();
  private String namespace = "";
  private String name = "";
  private String clientLibraryName = "";
  private String clientLibraryVersion = "";
  private String modelFingerprint = "";
  private int version;

  private AccelerationSettings() { }

  public static AccelerationSettings getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public static void addSettings(AccelerationSettings msg, MiniBenchmarkSettings value) {
    // Throws NullPointerException for a null value before the list is touched; the string setters
    // below do the same before setting their bit.
    value.getClass();
    p3_2 currentSettings = msg.settings;
    // When d() is false, the list is replaced by the result of e(...) before adding. e(...) is
    // given 10 for an empty list, or else twice the size, so 3 entries pass 6.
    if (!currentSettings.d()) {
      int size = currentSettings.size();
      msg.settings = currentSettings.e(size == 0 ? 10 : size * 2);
    }

    msg.settings.add(value);
  }

  public static void setVersion(AccelerationSettings msg, int value) {
    msg.presenceBits |= 4;
    msg.version = value;
  }

  public static void setNamespace(AccelerationSettings msg, String value) {
    value.getClass();
    msg.presenceBits |= 1;
    msg.namespace = value;
  }

  public static void setName(AccelerationSettings msg, String value) {
    value.getClass();
    msg.presenceBits |= 2;
    msg.name = value;
  }

  public static void setClientLibraryName(AccelerationSettings msg, String value) {
    value.getClass();
    msg.presenceBits |= 8;
    msg.clientLibraryName = value;
  }

  public static void setClientLibraryVersion(AccelerationSettings msg, String value) {
    value.getClass();
    msg.presenceBits |= 16;
    msg.clientLibraryVersion = value;
  }

  public static void setModelFingerprint(AccelerationSettings msg, String value) {
    value.getClass();
    msg.presenceBits |= 32;
    msg.modelFingerprint = value;
  }

  public static AccelerationSettingsBuilder newBuilder() {
    return (AccelerationSettingsBuilder) DEFAULT_INSTANCE.v();
  }

  public static AccelerationSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static AccelerationSettings parseFrom(byte[] data,
      z2_2 extensionRegistry) {
    return (AccelerationSettings) l3_2.l(DEFAULT_INSTANCE, data,
        extensionRegistry);
  }

  public final String getNamespace() {
    return namespace;
  }

  public final String getName() {
    return name;
  }

  public final String getClientLibraryName() {
    return clientLibraryName;
  }

  public final String getClientLibraryVersion() {
    return clientLibraryVersion;
  }

  /**
   * Returns the held list object itself, not a copy.
   */
  public final List<MiniBenchmarkSettings> getSettingsList() {
    return settings;
  }

  public final String getModelFingerprint() {
    return modelFingerprint;
  }

  public final int getVersion() {
    return version;
  }

  @Override
  public final Object u(int method, Object arg0, Object arg1) {
    // Dispatch is shifted by one: method 1 yields the byte 1, 3 the l3_2.o result, 4 a fresh
    // instance, 5 a fresh builder and 6 the default instance; anything else gives null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = new Object[]{
            "",
            "",
            MiniBenchmarkSettings.class,
            "",
            "",
            "",
            "",
            "",
            ""
        };
        return l3_2.o(
            DEFAULT_INSTANCE,
            "",
            objects);
      case 3:
        return new AccelerationSettings();
      case 4:
        return new AccelerationSettingsBuilder();
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    // DEFAULT_INSTANCE is assigned before the object is handed to l3_2.p.
    AccelerationSettings defaultInstance = new AccelerationSettings();
    DEFAULT_INSTANCE = defaultInstance;
    l3_2.p(AccelerationSettings.class, defaultInstance);
  }
}
