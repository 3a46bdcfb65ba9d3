/*
 * Bundles the four parts of a KeyData message without checking them.
 */
package crypto.tink;

/** A key serialized as a KeyData message: type URL, value bytes, output prefix and key id. */
public final class ProtoKeySerialization implements Serialization {
    public final String typeUrl;
    public final ImmutableBytes value;
    public final KeyOutputPrefix outputPrefix;
    /**
     * Boxed, so it may be null, and unboxing it then throws NullPointerException.
     */
    public final Integer idRequirement;

    public ProtoKeySerialization(String typeUrl, ImmutableBytes value, KeyOutputPrefix outputPrefix, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
