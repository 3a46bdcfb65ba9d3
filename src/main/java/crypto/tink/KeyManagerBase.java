/*
 * An abstract key manager that adds nothing to AbstractKeyManager; subclasses inherit its
 * behaviour unchanged.
 */
package crypto.tink;

public abstract class KeyManagerBase extends AbstractKeyManager {
}
