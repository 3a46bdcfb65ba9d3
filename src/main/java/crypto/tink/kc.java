package crypto.tink;

/** A key serialized as a KeyData message: type URL, value bytes, output prefix and key id. */
public final class kc implements mc {
    public final String a;
    public final ImmutableBytes c;
    public final KeyOutputPrefix w;
    public final Integer x;

    public kc(String typeUrl, ImmutableBytes value, KeyOutputPrefix outputPrefix, Integer idRequirement) {
        a = typeUrl;
        c = value;
        w = outputPrefix;
        x = idRequirement;
    }
}
