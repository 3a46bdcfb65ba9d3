/*
 * Collects AES-GCM key parts in public fields, then build validates them together and makes an
 * immutable Key.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

import keys.KeyObject;

/** Builds an AES-GCM key from its parameters, key bytes and id. */
public final class AesGcmKeyBuilder {
    public AesGcmParameters parameters;
    public SecretBytes keyBytes;
    public Integer idRequirement;

    public Key build() throws GeneralSecurityException {
        // The checks run in a fixed order, so a missing part is reported before any size or ID
        // problem.
        if (parameters == null || keyBytes == null) {
            throw new GeneralSecurityException("Cannot build without parameters and/or key material");
        }
        // Example: parameters for 16-byte keys with 32 bytes of key material are rejected here.
        if (parameters.keySizeBytes != keyBytes.size()) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        // Together with the next check, this requires idRequirement to be set exactly when the
        // variant has an output prefix.
        if (parameters.variant != OutputPrefixType.NO_PREFIX && idRequirement == null) {
            throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
        }
        if (parameters.variant == OutputPrefixType.NO_PREFIX && idRequirement != null) {
            throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
        }
        return new Key(parameters, keyBytes, idRequirement);
    }

    /** An AES-GCM key. */
    public static final class Key extends KeyObject {
        public final AesGcmParameters parameters;
        public final SecretBytes keyBytes;
        public final Integer idRequirement;

        /**
         * The constructor is package-private, so code outside crypto.tink can only get keys
         * through build and its checks.
         */
        Key(AesGcmParameters parameters, SecretBytes keyBytes, Integer idRequirement) {
            this.parameters = parameters;
            this.keyBytes = keyBytes;
            this.idRequirement = idRequirement;
        }

        @Override
        public KeyParameters getParameters() {
            return parameters;
        }
    }
}
