/*
 * Describes a message type: default instance, syntax, message-set format.
 */
package crypto.tink;

/** What a message's schema says of it as a whole. */
public interface MessageSchemaInfo {
    ProtoMessage getDefaultInstance();

    /** 1 for proto2, 2 for proto3. */
    int getSyntax();

    boolean isMessageSetWireFormat();
}
