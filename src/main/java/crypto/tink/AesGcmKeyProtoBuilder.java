/*
 * A fluent builder for AesGcmKeyProto. It starts from the default instance, and each setter writes
 * into the inherited instance through AesGcmKeyProto's static setters, then returns the builder so
 * calls can be chained.
 */
package crypto.tink;

public final class AesGcmKeyProtoBuilder extends ProtoBuilderBase {
    /** The argument is unused. */
    public AesGcmKeyProtoBuilder(Object unused) {
        super(AesGcmKeyProto.getDefaultInstance());
    }

    public AesGcmKeyProtoBuilder setVersion(int version) {
        AesGcmKeyProto.setVersion((AesGcmKeyProto) instance, version);
        return this;
    }

    public AesGcmKeyProtoBuilder setParams(KeyParamsProto params) {
        AesGcmKeyProto.setParams((AesGcmKeyProto) instance, params);
        return this;
    }

    public AesGcmKeyProtoBuilder setKeyMaterial(KeyMaterialProto keyMaterial) {
        AesGcmKeyProto.setKeyMaterial((AesGcmKeyProto) instance, keyMaterial);
        return this;
    }
}
