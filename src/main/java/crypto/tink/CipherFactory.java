/*
 * Creates a cipher object for a transformation and provider, surfacing the JCA exceptions for an
 * unknown algorithm or padding.
 */
package crypto.tink;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

public interface CipherFactory {
  Object createCipher(String transformation, Provider provider)
      throws NoSuchAlgorithmException, NoSuchPaddingException;
}
