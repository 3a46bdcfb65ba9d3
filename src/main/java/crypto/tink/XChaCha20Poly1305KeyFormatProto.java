/*
 * Holds only a version, with no setter, so instances made here stay at version 0 unless parsing
 * fills them. It has one instance field and no constant, so ProtoSchema numbers version_ as field
 * 1.
 */
package crypto.tink;

/** The format of new XChaCha20-Poly1305 keys: its version. */
public final class XChaCha20Poly1305KeyFormatProto extends ProtoMessageBase implements ProtoMessageView {
    private static final XChaCha20Poly1305KeyFormatProto DEFAULT_INSTANCE = new XChaCha20Poly1305KeyFormatProto();

    private int version_;

    static {
        ProtoMessageBase.registerDefaultInstance(XChaCha20Poly1305KeyFormatProto.class, DEFAULT_INSTANCE);
    }

    public static XChaCha20Poly1305KeyFormatProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getVersion() {
        return version_;
    }

    @Override
    public Object dynamicMethod(int method) {
        // There is no builder case, so method 5 yields null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new XChaCha20Poly1305KeyFormatProto();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
