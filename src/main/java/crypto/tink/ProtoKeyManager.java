/*
 * Turns serialized key bytes into a primitive in a fixed order. It matches the requested class
 * against the factory's, then parses and validates through the subclass, then builds through the
 * factory. Subclasses supply the key type, version, format factory, parser and validator.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

/** A key manager for one key message type, making primitives through its factory. */
public abstract class ProtoKeyManager {
    public final Class keyProtoClass;
    private final KeyPrimitiveFactory factory;

    public ProtoKeyManager(Class keyProtoClass, KeyPrimitiveFactory factory) {
        this.keyProtoClass = keyProtoClass;
        this.factory = factory;
    }

    public abstract String getKeyType();

    public abstract int getVersion();

    public abstract KeyFormatFactory newKeyFormat();

    public abstract ProtoMessage parseKey(ImmutableBytes byteString);

    public abstract void validateKey(ProtoMessage keyProto) throws GeneralSecurityException;

    /** The primitive of a serialized key, after the key is checked. */
    public Object getPrimitive(ImmutableBytes serializedKey, Class primitiveClass) throws GeneralSecurityException {
        // Classes are compared by identity, so a supertype or subtype of the factory's class is
        // refused.
        if (primitiveClass != factory.primitiveClass) {
            throw new GeneralSecurityException("primitive " + primitiveClass.getName() + " is not supported");
        }
        ProtoMessage key;
        try {
            key = parseKey(serializedKey);
        } catch (InvalidProtocolBufferException e) {
            // Parse failures become a GeneralSecurityException that names the key type.
            throw new GeneralSecurityException("failures parsing proto of type " + getKeyType(), e);
        }
        validateKey(key);
        return factory.createPrimitive(key);
    }
}
