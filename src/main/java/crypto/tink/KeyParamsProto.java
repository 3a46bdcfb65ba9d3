/*
 * Holds an AES-CTR key message: version, IV size and key bytes. Each stays zero or empty until a
 * static setter writes it. dynamicMethod supplies new and default instances to the message
 * runtime.
 */
package crypto.tink;

/** The AES-CTR half of an AES-GCM key message: version, IV size and key bytes. */
public final class KeyParamsProto extends ProtoMessageBase implements ProtoMessageView {
    private static final KeyParamsProto DEFAULT_INSTANCE = new KeyParamsProto();

    private int version_;
    /**
     * Nothing here bounds this value. 0 is both its default and a value ProtoSchema leaves
     * unwritten.
     */
    private int ivSize_;
    private ImmutableBytes keyValue_ = ImmutableBytes.EMPTY;

    static {
        ProtoMessageBase.registerDefaultInstance(KeyParamsProto.class, DEFAULT_INSTANCE);
    }

    public static KeyParamsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setVersion(KeyParamsProto instance, int value) {
        instance.version_ = value;
    }

    public static void setIvSize(KeyParamsProto instance, int value) {
        instance.ivSize_ = value;
    }

    public static void setKeyValue(KeyParamsProto instance, ImmutableBytes value) {
        instance.keyValue_ = value;
    }

    public int getVersion() {
        return version_;
    }

    public int getIvSize() {
        return ivSize_;
    }

    public ImmutableBytes getKeyValue() {
        return keyValue_;
    }

    @Override
    public Object dynamicMethod(int method) {
        // Only methods 1, 4 and 6 give an answer; a builder request (5) returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new KeyParamsProto();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
