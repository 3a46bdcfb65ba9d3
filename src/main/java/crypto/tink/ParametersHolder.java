/*
 * A concrete subclass of ParametersHolderBase that declares nothing and inherits all of its
 * behaviour.
 */
package crypto.tink;

public final class ParametersHolder extends ParametersHolderBase {
}
