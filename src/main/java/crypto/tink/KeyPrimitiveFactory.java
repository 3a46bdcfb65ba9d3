/*
 * Pairs a primitive class with the code that builds it from a key message.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

/** Makes primitives of one class from key messages. */
public abstract class KeyPrimitiveFactory {
    /**
     * ProtoKeyManager matches requested classes against this by identity.
     */
    public final Class primitiveClass;

    public KeyPrimitiveFactory(Class primitiveClass) {
        this.primitiveClass = primitiveClass;
    }

    public abstract Object createPrimitive(ProtoMessage keyProto) throws GeneralSecurityException;
}
