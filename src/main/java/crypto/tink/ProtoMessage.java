package crypto.tink;

/** A protocol buffer message: its runtime operations are answered by dynamicMethod. */
public interface ProtoMessage {
    /**
     * 1 is-initialized, 3 raw schema info, 4 a new instance, 5 a new builder, 6 the default
     * instance.
     */
    Object dynamicMethod(int method);
}
