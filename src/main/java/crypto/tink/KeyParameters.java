package crypto.tink;

/** What describes a kind of key (sizes, variant), without the key material. */
public abstract class KeyParameters {
}
