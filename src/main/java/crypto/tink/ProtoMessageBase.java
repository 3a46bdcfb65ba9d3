/*
 * Gives key messages a shared registry of default instances, a builder hook and a parse helper.
 * The helper creates a fresh instance and lets ProtoSchema fill it.
 */
package crypto.tink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The base of the key messages: default instances, builders and parsing through a ProtoSchema. */
public abstract class ProtoMessageBase implements ProtoMessage {
    private static final Map<Class<?>, ProtoMessageBase> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public static void registerDefaultInstance(Class<?> type, ProtoMessageBase defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public ProtoBuilderBase createBuilder() {
        // Returns null for message types whose dynamicMethod has no case for method 5.
        return (ProtoBuilderBase) dynamicMethod(5);
    }

    /** A new message of defaultInstance's type with the fields read from data; InvalidProtocolBufferException when data is malformed. */
    public static ProtoMessageBase parseFrom(ProtoMessageBase defaultInstance, ImmutableBytes data,
            ExtensionRegistry extensionRegistry) {
        // Parsing fills a new instance, never the default. Malformed data throws
        // InvalidProtocolBufferException, which is unchecked because nothing declares it.
        ProtoMessageBase message = (ProtoMessageBase) defaultInstance.dynamicMethod(4);
        ProtoSchema.forMessage(message).mergeFrom(message, data.toByteArray());
        return message;
    }
}
