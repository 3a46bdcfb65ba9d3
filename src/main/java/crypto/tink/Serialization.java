package crypto.tink;

/** A serialized key. */
public interface Serialization {
}
