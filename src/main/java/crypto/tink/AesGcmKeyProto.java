/*
 * A message class with a version, a params message and a key material message, sharing one default
 * instance that the static block registers with ProtoMessageBase. Static setters write into the
 * instance they are given. Getters return the nested default instance when a message field is
 * unset, so callers never get null from them. Parsing goes through ProtoMessageBase.parseFrom with
 * the default instance as the prototype.
 */
package crypto.tink;

import java.util.Objects;

public final class AesGcmKeyProto extends ProtoMessageBase implements ProtoMessageView {
  private static final AesGcmKeyProto DEFAULT_INSTANCE = new AesGcmKeyProto();

  private int version_;
  private KeyParamsProto params_;
  private KeyMaterialProto keyMaterial_;

  static {
    ProtoMessageBase.registerDefaultInstance(AesGcmKeyProto.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method) {
    // The switch is on method minus one: 0 returns the byte 1, 2 the schema info, 3 a new empty
    // instance, 4 a builder, and 5 the shared default. Any other case, including 1, returns null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = {"", "", ""};
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new AesGcmKeyProto();
      case 4:
        return new AesGcmKeyProtoBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static AesGcmKeyProtoBuilder newBuilder() {
    return (AesGcmKeyProtoBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static AesGcmKeyProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static void setVersion(AesGcmKeyProto instance, int value) {
    instance.version_ = value;
  }

  public final int getVersion() {
    return version_;
  }

  public static void setParams(AesGcmKeyProto instance, KeyParamsProto value) {
    instance.params_ = value;
  }

  /**
   * An unset or null params field reads as KeyParamsProto's default instance, not null.
   */
  public final KeyParamsProto getParams() {
    KeyParamsProto params = this.params_;
    return params == null ? KeyParamsProto.getDefaultInstance() : params;
  }

  /**
   * Unlike setParams, this setter rejects null with a NullPointerException; getKeyMaterial still
   * handles the never-set case by returning the default.
   */
  public static void setKeyMaterial(AesGcmKeyProto instance, KeyMaterialProto value) {
    Objects.requireNonNull(value);
    instance.keyMaterial_ = value;
  }

  public final KeyMaterialProto getKeyMaterial() {
    KeyMaterialProto keyMaterial = this.keyMaterial_;
    return keyMaterial == null ? KeyMaterialProto.getDefaultInstance() : keyMaterial;
  }

  public static AesGcmKeyProto parseFrom(
      ImmutableBytes data, ExtensionRegistry extensionRegistry) {
    return (AesGcmKeyProto) ProtoMessageBase.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

}
