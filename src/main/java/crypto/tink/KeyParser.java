/*
 * Turns a Serialization back into a key, or throws GeneralSecurityException.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

/** Parses a key from its serialization. */
public interface KeyParser {
    Object parseKey(Serialization serialization) throws GeneralSecurityException;
}
