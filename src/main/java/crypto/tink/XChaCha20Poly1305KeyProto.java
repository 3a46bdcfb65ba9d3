/*
 * Holds an XChaCha20-Poly1305 key's version and bytes. It parses them from serialized form through
 * ProtoMessageBase and ProtoSchema.
 */
package crypto.tink;

/** An XChaCha20-Poly1305 key: version and the 32 key bytes. */
public final class XChaCha20Poly1305KeyProto extends ProtoMessageBase implements ProtoMessageView {
    private static final XChaCha20Poly1305KeyProto DEFAULT_INSTANCE = new XChaCha20Poly1305KeyProto();
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * ProtoSchema links these constants to version_ and keyValue_ by name, so the key bytes travel
     * as field 3 (tag byte 0x1A). Renaming either side drops keyValue_ back to its position, 2.
     */
    public static final int KEY_VALUE_FIELD_NUMBER = 3;

    private int version_;
    private ImmutableBytes keyValue_ = ImmutableBytes.EMPTY;

    static {
        ProtoMessageBase.registerDefaultInstance(XChaCha20Poly1305KeyProto.class, DEFAULT_INSTANCE);
    }

    public static XChaCha20Poly1305KeyProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static XChaCha20Poly1305KeyProto parseFrom(ImmutableBytes data, ExtensionRegistry extensionRegistry) {
        // Returns a new instance filled from data. Fields absent from data keep their defaults, 0
        // and EMPTY.
        return (XChaCha20Poly1305KeyProto) ProtoMessageBase.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static void setVersion(XChaCha20Poly1305KeyProto instance, int value) {
        instance.version_ = value;
    }

    public static void setKeyValue(XChaCha20Poly1305KeyProto instance, ImmutableBytes value) {
        instance.keyValue_ = value;
    }

    public int getVersion() {
        return version_;
    }

    public ImmutableBytes getKeyValue() {
        return keyValue_;
    }

    @Override
    public Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new XChaCha20Poly1305KeyProto();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
