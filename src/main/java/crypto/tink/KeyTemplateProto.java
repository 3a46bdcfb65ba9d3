/*
 * Stores a key template's type URL, serialized format bytes and output prefix, keeping the prefix
 * as an int. New templates come from newBuilder, which asks the default instance for a
 * KeyTemplateBuilder. That builder in turn asks the default for a fresh instance and fills it in.
 */
package crypto.tink;

/** A key template: the key type URL, the serialized key format and the output prefix. */
public final class KeyTemplateProto extends ProtoMessageBase implements ProtoMessageView {
    private static final KeyTemplateProto DEFAULT_INSTANCE = new KeyTemplateProto();

    private String typeUrl_ = "";
    private ImmutableBytes value_ = ImmutableBytes.EMPTY;
    private int outputPrefixType_;

    static {
        ProtoMessageBase.registerDefaultInstance(KeyTemplateProto.class, DEFAULT_INSTANCE);
    }

    public static KeyTemplateProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static KeyTemplateBuilder newBuilder() {
        return (KeyTemplateBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setTypeUrl(KeyTemplateProto instance, String value) {
        instance.typeUrl_ = value;
    }

    public static void setValue(KeyTemplateProto instance, ImmutableBytes value) {
        instance.value_ = value;
    }

    public static void setOutputPrefixType(KeyTemplateProto instance, KeyOutputPrefix value) {
        // Stores the enum's ordinal; for example, RAW becomes 3.
        instance.outputPrefixType_ = value.getNumber();
    }

    public String getTypeUrl() {
        return typeUrl_;
    }

    public ImmutableBytes getValue() {
        return value_;
    }

    public KeyOutputPrefix getOutputPrefixType() {
        // The decoded number is raised to at least 1 and then lowered by one to index values(). A
        // decoded 2 gives index 1, which is TINK; 1 or below gives UNKNOWN_PREFIX.
        return KeyOutputPrefix.values()[Math.max(appcore.EnumCodec.fromWireValue(outputPrefixType_), 1) - 1];
    }

    @Override
    public Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new KeyTemplateProto();
            // The only message here with a builder case, which newBuilder relies on.
            case 4:
                return new KeyTemplateBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
