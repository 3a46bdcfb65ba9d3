/*
 * The contract for ciphers that only hide the plaintext. EncryptThenMac adds the authentication.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

/** Encryption that hides the plaintext but does not authenticate it. */
public interface CpaCipher {
    byte[] encrypt(byte[] plaintext) throws GeneralSecurityException;

    byte[] decrypt(byte[] ciphertext) throws GeneralSecurityException;
}
