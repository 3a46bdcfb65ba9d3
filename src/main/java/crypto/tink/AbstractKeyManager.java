package crypto.tink;

/** The base of key managers. */
public abstract class AbstractKeyManager {
}
