/*
 * Like KeyPrimitiveFactory, but fed KeyObject instances. primitiveClass names the class that
 * subclasses build.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

import keys.KeyObject;

/** Makes primitives of one class from key objects. */
public abstract class PrimitiveConstructorBase {
    public final Class primitiveClass;

    public PrimitiveConstructorBase(Class primitiveClass) {
        this.primitiveClass = primitiveClass;
    }

    public abstract Object createPrimitive(KeyObject keyData) throws GeneralSecurityException;
}
