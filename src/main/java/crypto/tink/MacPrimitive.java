/*
 * Computes a tag over data, or checks a given tag and throws GeneralSecurityException on a
 * mismatch.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

/** A message authentication code. */
public interface MacPrimitive {
    byte[] computeMac(byte[] data) throws GeneralSecurityException;

    /** Throws GeneralSecurityException when mac is not data's. */
    void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException;
}
