/*
 * Adapts a PrimitiveConstruction function to PrimitiveConstructorBase. The primitive class goes to
 * the superclass, and createPrimitive passes each key object to the function and returns the
 * function's result directly.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

import keys.KeyObject;

/** Builds primitives by delegating to a construction function. */
public final class PrimitiveWrapper extends PrimitiveConstructorBase {
    public final PrimitiveConstruction factory;

    public PrimitiveWrapper(Class primitiveClass, PrimitiveConstruction factory) {
        super(primitiveClass);
        this.factory = factory;
    }

    @Override
    public final Object createPrimitive(KeyObject keyData) throws GeneralSecurityException {
        return factory.construct(keyData);
    }
}
