/*
 * A set of named prefix kinds, TINK, CRUNCHY and NO_PREFIX, whose toString is their name.
 * AesGcmParameters.equals compares them with ==, and the public constructor makes a new object
 * even for an existing name, which == treats as different.
 */
package crypto.tink;

/** Named output prefix kinds. */
public final class OutputPrefixType {

  public static final OutputPrefixType TINK = new OutputPrefixType("TINK");

  public static final OutputPrefixType CRUNCHY = new OutputPrefixType("CRUNCHY");

  public static final OutputPrefixType NO_PREFIX = new OutputPrefixType("NO_PREFIX");

  public final String name;

  public OutputPrefixType(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
