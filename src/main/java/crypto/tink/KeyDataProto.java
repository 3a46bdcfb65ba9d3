/*
 * A message class with an int version and a byte-string value, sharing one default instance that
 * the static block registers. Static setters mutate the instance passed in, and parseFrom decodes
 * bytes against the default instance.
 */
package crypto.tink;

/**
 * Proto message holding a version and a byte value.
 */
public final class KeyDataProto extends ProtoMessageBase implements ProtoMessageView {
  private static final KeyDataProto DEFAULT_INSTANCE;
  public static final int VERSION_FIELD_NUMBER = 1;
  /**
   * By these constants, version is field 1 and value is field 3; this class defines no field 2.
   */
  public static final int VALUE_FIELD_NUMBER = 3;

  private int version_;
  /**
   * value_ starts as ImmutableBytes.EMPTY, so a fresh instance never returns null from getValue.
   * setValue stores whatever it is given without a check.
   */
  private ImmutableBytes value_ = ImmutableBytes.EMPTY;

  public static KeyDataProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static KeyDataProtoBuilder newBuilder() {
    return (KeyDataProtoBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  static {
    // The static block holds the only assignment to DEFAULT_INSTANCE; getDefaultInstance,
    // newBuilder, parseFrom and dynamicMethod case 5 all use this one object.
    KeyDataProto defaultInstance = new KeyDataProto();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessageBase.registerDefaultInstance(KeyDataProto.class, defaultInstance);
  }

    public static KeyDataProto parseFrom(ImmutableBytes data, ExtensionRegistry extensionRegistry) {
      return (KeyDataProto) ProtoMessageBase.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * This resets version to 0, the int default that an unset field also reads as.
     */
    public static void clearVersion(KeyDataProto keyDataProto) {
      keyDataProto.version_ = 0;
    }

    public static void setValue(KeyDataProto keyDataProto, ImmutableBytes value) {
      keyDataProto.value_ = value;
    }

    public final int getVersion() {
    return this.version_;
    }

    public final ImmutableBytes getValue() {
    return this.value_;
    }

  @Override
  public final Object dynamicMethod(int method) {
      // The switch is on method minus one: 0 gives the byte 1, 2 the schema info, 3 a new
      // instance, 4 a builder, and 5 the default. Other values, including 1, give null.
      switch (method - 1) {
        case 0:
          return (byte) 1;
        case 2: {
            Object[] objects = {"", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        case 3:
            return new KeyDataProto();
        case 4:
            return new KeyDataProtoBuilder(null);
        case 5:
            return DEFAULT_INSTANCE;
        default:
            return null;
      }
  }

}
