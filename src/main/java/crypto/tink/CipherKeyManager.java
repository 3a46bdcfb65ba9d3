/*
 * Checks the key once in getPrimitive, then returns an AES-CTR cipher that puts a fresh random IV
 * in front of each ciphertext.
 */
package crypto.tink;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Makes ciphers from key messages; kind 0 is AES-CTR from KeyParamsProto (random IV first). */
public final class CipherKeyManager {
    private final int kind;

    public CipherKeyManager(int kind) {
        this.kind = kind;
    }

    public Object getPrimitive(ProtoMessage key, Class primitiveClass) throws GeneralSecurityException {
        // Any other kind or primitive class is rejected before the key is read.
        if (kind != 0 || primitiveClass != CpaCipher.class) {
            throw new GeneralSecurityException("no cipher of kind " + kind + " for " + primitiveClass.getName());
        }
        KeyParamsProto params = (KeyParamsProto) key;
        // The version is validated before the key bytes are used, so a key message with an
        // unsupported version never builds a cipher.
        VersionCheck.validate(params.getVersion());
        SecretKeySpec aesKey = new SecretKeySpec(params.getKeyValue().toByteArray(), "AES");
        int ivSize = params.getIvSize();
        // The IV is zero-padded to 16 bytes to form the counter block, so IVs from 12 to 16 bytes
        // are accepted.
        if (ivSize < 12 || ivSize > 16) {
            throw new GeneralSecurityException("invalid IV size " + ivSize);
        }
        return new CpaCipher() {
            @Override
            public byte[] encrypt(byte[] plaintext) throws GeneralSecurityException {
                byte[] iv = new byte[ivSize];
                new SecureRandom().nextBytes(iv);
                byte[] body = run(Cipher.ENCRYPT_MODE, iv, plaintext, 0);
                // CTR adds no padding, so the output is the IV plus exactly the plaintext's
                // length. Example: IV size 12 and plaintext 10 gives 22 bytes.
                byte[] out = Arrays.copyOf(iv, ivSize + body.length);
                System.arraycopy(body, 0, out, ivSize, body.length);
                return out;
            }

            @Override
            public byte[] decrypt(byte[] ciphertext) throws GeneralSecurityException {
                if (ciphertext.length < ivSize) {
                    throw new GeneralSecurityException("ciphertext too short");
                }
                // The IV is read from the front, and offset ivSize decrypts only the bytes after
                // it. Input exactly ivSize long gives an empty plaintext.
                return run(Cipher.DECRYPT_MODE, Arrays.copyOf(ciphertext, ivSize), ciphertext, ivSize);
            }

            private byte[] run(int mode, byte[] iv, byte[] input, int offset) throws GeneralSecurityException {
                // A new Cipher is made for each call, so concurrent encrypt and decrypt calls
                // never share cipher state.
                Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
                aes.init(mode, aesKey, new IvParameterSpec(Arrays.copyOf(iv, 16)));
                return aes.doFinal(input, offset, input.length - offset);
            }
        };
    }
}
