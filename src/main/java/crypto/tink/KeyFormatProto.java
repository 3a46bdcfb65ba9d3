/*
 * A message class with a version and an output prefix type kept in its encoded enum form, sharing
 * one default instance registered in the static block. getDefaultInstance and defaultInstance
 * return that same object.
 */
package crypto.tink;

import appcore.EnumCodec;

public final class KeyFormatProto extends ProtoMessageBase implements ProtoMessageView {
  private static final KeyFormatProto DEFAULT_INSTANCE;

  private int version_;
  private int outputPrefixTypeValue;

  public static KeyFormatProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static KeyFormatProtoBuilder newBuilder() {
    return (KeyFormatProtoBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static KeyFormatProto defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    KeyFormatProto keyFormatProto = new KeyFormatProto();
    DEFAULT_INSTANCE = keyFormatProto;
    ProtoMessageBase.registerDefaultInstance(KeyFormatProto.class, keyFormatProto);
  }

    public static void setVersion(KeyFormatProto keyFormatProto, int i) {
      keyFormatProto.version_ = i;
    }

    public static void setOutputPrefixType(KeyFormatProto keyFormatProto, int i) {
      // The int is encoded with EnumCodec.toWireValue before storage, and getOutputPrefixType
      // reverses it with fromWireValue.
      keyFormatProto.outputPrefixTypeValue = EnumCodec.toWireValue(i);
    }

    public final int getVersion() {
    return this.version_;
    }

    public final int getOutputPrefixType() {
      int i = EnumCodec.fromWireValue(this.outputPrefixTypeValue);
      // A decoded 0 is reported as 1, so this getter never returns 0. For example, if the stored
      // value decodes to 0 the result is 1, while a decoded 2 or 3 comes back unchanged.
      if (i == 0) {
        return 1;
    }
    return i;
    }

    @Override
    public final Object dynamicMethod(int method) {
      // The switch is on method minus one: 0 gives the byte 1, 2 the schema info, 3 a new
      // instance, 4 a builder, and 5 the default. Other values, including 1, give null.
      switch (method - 1) {
        case 0:
          return (byte) 1;
        case 2: {
            Object[] objArr = {"", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        case 3:
            return new KeyFormatProto();
        case 4:
            return new KeyFormatProtoBuilder(null);
        case 5:
            return DEFAULT_INSTANCE;
        default:
            return null;
      }
    }
}
