/*
 * A single-method hook that builds a primitive from a KeyObject or throws.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

import keys.KeyObject;

/** How a primitive is made from a key object. */
public interface PrimitiveConstruction {
    Object construct(KeyObject key) throws GeneralSecurityException;
}
