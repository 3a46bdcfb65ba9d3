package crypto.tink;

import java.security.GeneralSecurityException;

/** Parses a key from its serialization. */
public interface lb {
    Object d(mc serialization) throws GeneralSecurityException;
}
