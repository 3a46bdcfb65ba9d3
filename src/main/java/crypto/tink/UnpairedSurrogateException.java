package crypto.tink;

/**
 * Thrown when a character sequence contains an unpaired surrogate. This occurs when a string does
 * not consist of a balanced sequence of high and low surrogates as specified by {@link
 * Character#isHighSurrogate} and {@link Character#isLowSurrogate}.
 */
public final class UnpairedSurrogateException extends IllegalArgumentException {

  public UnpairedSurrogateException(int index, int length) {
    super(strings.StringConcat.join("Unpaired surrogate at index ", index, "", length));
  }

}
