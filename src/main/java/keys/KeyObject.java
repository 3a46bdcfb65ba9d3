/*
 * Subclasses must return their KeyParameters from getParameters.
 */
package keys;

import crypto.tink.KeyParameters;

/** A key: its parameters and material. */
public abstract class KeyObject {
    public abstract KeyParameters getParameters();
}
