/*
 * Rejects every version other than 0, negatives included; 1 and -1 both throw
 * GeneralSecurityException.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

/** Key messages of version 0 only are understood here. */
public final class VersionCheck {
    public static void validate(int version) throws GeneralSecurityException {
        if (version < 0 || version > 0) {
            throw new GeneralSecurityException("key has version " + version + "; only keys with version 0 are supported");
        }
    }
}
