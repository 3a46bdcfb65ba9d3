/*
 * Carries one HMAC key for MacKeyManager: the version it checks, the parameters holding hash and
 * tag size, and the raw key bytes. Setters are static and write straight into the instance they
 * are given. The class registers its default instance with ProtoMessageBase when it loads.
 */
package crypto.tink;

/** The HMAC half of an AES-GCM key message: version, MAC parameters and key bytes. */
public final class KeyMaterialProto extends ProtoMessageBase implements ProtoMessageView {
    private static final KeyMaterialProto DEFAULT_INSTANCE = new KeyMaterialProto();

    private int version_;
    private KeyMaterialParamsProto params_;
    /**
     * Starts as ImmutableBytes.EMPTY, so an unset key reads as zero bytes, not null.
     */
    private ImmutableBytes keyValue_ = ImmutableBytes.EMPTY;

    static {
        ProtoMessageBase.registerDefaultInstance(KeyMaterialProto.class, DEFAULT_INSTANCE);
    }

    public static KeyMaterialProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setVersion(KeyMaterialProto instance, int value) {
        instance.version_ = value;
    }

    public static void setParams(KeyMaterialProto instance, KeyMaterialParamsProto value) {
        instance.params_ = value;
    }

    public static void setKeyValue(KeyMaterialProto instance, ImmutableBytes value) {
        instance.keyValue_ = value;
    }

    public int getVersion() {
        return version_;
    }

    public KeyMaterialParamsProto getParams() {
        // An unset params_ reads as the shared default, whose hash of 0 MacKeyManager rejects, so
        // callers never see null here.
        return params_ == null ? KeyMaterialParamsProto.getDefaultInstance() : params_;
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
                return new KeyMaterialProto();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
