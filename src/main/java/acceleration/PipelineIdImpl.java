/*
 * Immutable PipelineId holding namespace, name, client library name and client library version,
 * with value-based equals, hashCode and toString.
 */
package acceleration;

/**
 * Pipeline Id.

 *
 * @hide
 */
public final class PipelineIdImpl extends PipelineId {
  public final String namespace;
  public final String name;
  public final String clientLibraryName;
  public final String clientLibraryVersion;

  public PipelineIdImpl(
      String namespace, String name, String clientLibraryName, String clientLibraryVersion) {
    this.namespace = namespace;
    this.name = name;
    this.clientLibraryName = clientLibraryName;
    this.clientLibraryVersion = clientLibraryVersion;
  }

  @Override
  public String getNamespace() {
    return namespace;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getClientLibraryName() {
    return clientLibraryName;
  }

  @Override
  public String getClientLibraryVersion() {
    return clientLibraryVersion;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any PipelineId subtype can be equal, compared field by field through its getters. A null
    // field here throws NullPointerException in equals, as it does in hashCode and toString.
    if (o instanceof PipelineId) {
      PipelineId that = (PipelineId) o;
      if (namespace.equals(that.getNamespace())
          && name.equals(that.getName())
          && clientLibraryName.equals(that.getClientLibraryName())
          && clientLibraryVersion.equals(that.getClientLibraryVersion())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Same scheme as MiniBenchmarkResultImpl: start by XORing with 0xf4243 (1000003), then
    // multiply by 1000003 and XOR in each next field's hash.
    return (((namespace.hashCode() ^ 0xf4243) * 1000003 ^ name.hashCode()) * 1000003
        ^ clientLibraryName.hashCode()) * 1000003 ^ clientLibraryVersion.hashCode();
  }

  @Override
  public final String toString() {
    // 72 is the length of the fixed text, so adding the four field lengths gives a buffer that
    // fits the result exactly.
    return new StringBuilder(namespace.length() + 72 + name.length()
            + clientLibraryName.length() + clientLibraryVersion.length())
        .append("PipelineId{namespace=").append(namespace)
        .append(", name=").append(name)
        .append(", clientLibraryName=").append(clientLibraryName)
        .append(", clientLibraryVersion=").append(clientLibraryVersion).append("}")
        .toString();
  }
}
