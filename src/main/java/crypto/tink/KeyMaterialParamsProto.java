/*
 * Holds the MAC settings that MacKeyManager reads: a hash code choosing the HMAC algorithm and a
 * tag length. Static setters write the fields of the instance they are given, and dynamicMethod
 * answers the message runtime.
 */
package crypto.tink;

/** MAC parameters: the hash (1 SHA1, 2 SHA384, 3 SHA256, 4 SHA512) and the tag size in bytes. */
public final class KeyMaterialParamsProto extends ProtoMessageBase implements ProtoMessageView {
    private static final KeyMaterialParamsProto DEFAULT_INSTANCE = new KeyMaterialParamsProto();

    /**
     * Stays 0 unless set, and MacKeyManager rejects 0, so an unset hash never yields a MAC.
     */
    private int hash_;
    private int tagSize_;

    static {
        ProtoMessageBase.registerDefaultInstance(KeyMaterialParamsProto.class, DEFAULT_INSTANCE);
    }

    public static KeyMaterialParamsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setHash(KeyMaterialParamsProto instance, int value) {
        instance.hash_ = value;
    }

    public static void setTagSize(KeyMaterialParamsProto instance, int value) {
        instance.tagSize_ = value;
    }

    public int getHash() {
        return hash_;
    }

    public int getTagSize() {
        return tagSize_;
    }

    @Override
    public Object dynamicMethod(int method) {
        // Subtracting one maps methods 1, 4 and 6 onto cases 0, 3 and 5. There is no builder case,
        // so method 5 gives null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new KeyMaterialParamsProto();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
