package crypto.tink;

import java.util.Arrays;

/**
 * Parameters for AesGcm AEAD keys. These parameters are
 * <ul>
 *   <li>the variant
 *   <li>the key size in bytes
 *   <li>the IV size in bytes, which is always 12 bytes
 *   <li>the tag size in bytes, which is always 16 bytes
 * </ul>
 */
public final  class AesGcmParameters extends KeyParameters {
  public final int keySizeBytes;
  public final OutputPrefixType variant;

  public AesGcmParameters(int keySizeBytes, OutputPrefixType variant) {
    this.keySizeBytes = keySizeBytes;
    this.variant = variant;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof AesGcmParameters)) {
      return false;
    }
    AesGcmParameters that = (AesGcmParameters) object;
    return that.keySizeBytes == this.keySizeBytes
        && that.variant == this.variant;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{AesGcmParameters.class, keySizeBytes,
        12, 16, variant});
  }

  @Override
  public String toString() {
    return "AesGcm Parameters (variant: " + variant + ", 12-byte IV, 16-byte tag, " +
        "and " + keySizeBytes + "-byte key)";
  }

}
