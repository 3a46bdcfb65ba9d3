/*
 * A fluent builder for KeyDataProto. Each call writes into the inherited instance through
 * KeyDataProto's static setters and returns the builder.
 */
package crypto.tink;

public final class KeyDataProtoBuilder extends ProtoBuilderBase {
    /** The argument is unused. */
    public KeyDataProtoBuilder(Object unused) {
        super(KeyDataProto.getDefaultInstance());
    }

    public KeyDataProtoBuilder clearVersion() {
        KeyDataProto.clearVersion((KeyDataProto) instance);
        return this;
    }

    public KeyDataProtoBuilder setValue(ImmutableBytes value) {
        KeyDataProto.setValue((KeyDataProto) instance, value);
        return this;
    }
}
