package crypto.tink;

/** The base of holders of key parameters. */
public abstract class ParametersHolderBase {
}
