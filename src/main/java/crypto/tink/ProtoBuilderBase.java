/*
 * The constructor asks the default for a new instance (method 4), subclass setters edit it, and
 * build returns that very object.
 */
package crypto.tink;

/** Builds one message of a type, starting from a new instance of its default. */
public class ProtoBuilderBase implements ProtoMessageView {
    protected final ProtoMessageBase instance;

    public ProtoBuilderBase(ProtoMessageBase defaultInstance) {
        instance = (ProtoMessageBase) defaultInstance.dynamicMethod(4);
    }

    public ProtoMessageBase build() {
        return instance;
    }
}
