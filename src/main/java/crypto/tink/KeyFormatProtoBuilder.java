/*
 * A fluent builder for KeyFormatProto. It starts from the default instance, and its setters write
 * into the inherited instance and return the builder.
 */
package crypto.tink;

public final class KeyFormatProtoBuilder extends ProtoBuilderBase {
    /** The argument is unused. */
    public KeyFormatProtoBuilder(Object unused) {
        super(KeyFormatProto.getDefaultInstance());
    }

    public KeyFormatProtoBuilder setVersion(int version) {
        KeyFormatProto.setVersion((KeyFormatProto) instance, version);
        return this;
    }

    /** code is a KeyOutputPrefix's number plus one (see appcore.EnumCodec). */
    public KeyFormatProtoBuilder setOutputPrefixType(int code) {
        // The code is stored as given, without a range check, so a code not made by
        // EnumCodec.fromWireValue is stored as it is.
        KeyFormatProto.setOutputPrefixType((KeyFormatProto) instance, code);
        return this;
    }
}
