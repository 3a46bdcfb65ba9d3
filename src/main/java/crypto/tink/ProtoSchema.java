/*
 * Maps each message class, once, to its fields keyed by wire number. It uses that map both to
 * write a message through CodedOutputWriter and to parse bytes back into it by reflection. Schemas
 * are cached per class and shared, and field access is opened once in the constructor.
 */
package crypto.tink;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How a message type is written and parsed: an instance field name_ takes the number of the
 * message's NAME_FIELD_NUMBER constant where it has one, else its place in declaration order
 * (int as varints, String and ImmutableBytes as bytes, messages nested). Fields at their default
 * value are not written; unknown varint and length-delimited fields are skipped.
 */
public final class ProtoSchema {
    private static final Map<Class<?>, ProtoSchema> SCHEMAS = new ConcurrentHashMap<>();
    /**
     * A TreeMap, so writeTo emits fields in ascending number order. A later field given the same
     * number replaces the earlier one.
     */
    private final Map<Integer, Field> fields = new TreeMap<>();

    private ProtoSchema(Class<?> type) {
        int next = 1;
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // Builds the constant name: keyValue_ loses its trailing underscore, gains an
                // underscore before V and is upper-cased to KEY_VALUE_FIELD_NUMBER.
                String constant = field.getName().replaceAll("_$", "").replaceAll("([A-Z])", "_$1")
                        .toUpperCase(Locale.ROOT) + "_FIELD_NUMBER";
                try {
                    // getField finds public constants only. A missing constant throws
                    // NoSuchFieldException, and the field falls back to the counter.
                    fields.put(type.getField(constant).getInt(null), field);
                } catch (ReflectiveOperationException e) {
                    fields.put(next, field);
                }
                // The counter advances for every instance field, even one given a number by its
                // constant, so a field's fallback number is always its position.
                next++;
            }
        }
    }

    public static ProtoSchema forMessage(ProtoMessage message) {
        return SCHEMAS.computeIfAbsent(message.getClass(), ProtoSchema::new);
    }

    public void writeTo(ProtoMessage message, CodedOutputWriter out) {
        for (Map.Entry<Integer, Field> entry : fields.entrySet()) {
            Object value = get(entry.getValue(), message);
            int number = entry.getKey();
            // Zero ints, empty strings and empty bytes are skipped, and null values match no
            // branch. A non-null nested message is always written, even when it is empty.
            if (value instanceof Integer && (Integer) value != 0) {
                out.writeInt32(number, (Integer) value);
            } else if (value instanceof String && !((String) value).isEmpty()) {
                byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
                out.writeBytes(number, ImmutableBytes.copyFrom(utf8, 0, utf8.length));
            } else if (value instanceof ImmutableBytes && ((ImmutableBytes) value).size() > 0) {
                out.writeBytes(number, (ImmutableBytes) value);
            } else if (value instanceof ProtoMessage) {
                out.writeMessage(number, value, forMessage((ProtoMessage) value));
            }
        }
    }

    /** Sets the fields of message that data holds; InvalidProtocolBufferException when data is malformed. */
    public void mergeFrom(ProtoMessage message, byte[] data) {
        // The position lives in a one-element array so that readVarint can advance it.
        int[] position = {0};
        while (position[0] < data.length) {
            long tag = readVarint(data, position);
            // The low three bits are the wire type and the rest is the number; tag 0x1A gives
            // field 3 with wire type 2.
            int number = (int) (tag >>> 3);
            int wireType = (int) (tag & 7);
            if (number == 0) {
                throw new InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).");
            }
            Field field = fields.get(number);
            Class<?> type = field == null ? null : field.getType();
            if (wireType == 0) {
                long value = readVarint(data, position);
                // An int field keeps only the low 32 bits. A varint aimed at any other known type
                // is rejected, and for an unknown number it is read and dropped.
                if (type == int.class) {
                    set(field, message, (int) value);
                } else if (type != null) {
                    throw new InvalidProtocolBufferException("Field " + number + " is not a varint.");
                }
            } else if (wireType == 2) {
                int length = (int) readVarint(data, position);
                // Compares the length with the bytes left instead of adding it to position, so no
                // sum can overflow. A cast that turns negative also fails here.
                if (length < 0 || length > data.length - position[0]) {
                    throw new InvalidProtocolBufferException("Truncated length-delimited field.");
                }
                int start = position[0];
                position[0] += length;
                if (type == null) {
                    continue;
                }
                if (type == String.class) {
                    set(field, message, new String(data, start, length, StandardCharsets.UTF_8));
                } else if (type == ImmutableBytes.class) {
                    set(field, message, ImmutableBytes.copyFrom(data, start, length));
                } else if (ProtoMessage.class.isAssignableFrom(type)) {
                    // A nested message is parsed from its own copy of the bytes into a new no-arg
                    // instance. That instance replaces any earlier value instead of merging with
                    // it.
                    byte[] nested = new byte[length];
                    System.arraycopy(data, start, nested, 0, length);
                    try {
                        ProtoMessage value = (ProtoMessage) type.getDeclaredConstructor().newInstance();
                        forMessage(value).mergeFrom(value, nested);
                        set(field, message, value);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                } else {
                    throw new InvalidProtocolBufferException("Field " + number + " is not length-delimited.");
                }
            } else {
                // Wire types other than 0 and 2 are rejected even for unknown fields.
                throw new InvalidProtocolBufferException("Protocol message tag had invalid wire type " + wireType + ".");
            }
        }
    }

    private static long readVarint(byte[] data, int[] position) {
        long value = 0;
        // Reads seven bits per byte, least significant group first, for up to ten bytes. For
        // example, 0xAC 0x02 gives 44 + 256 = 300.
        for (int shift = 0; shift < 64; shift += 7) {
            if (position[0] >= data.length) {
                throw new InvalidProtocolBufferException("Truncated varint.");
            }
            byte b = data[position[0]++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        // Reached only when ten bytes in a row all carried the continuation bit.
        throw new InvalidProtocolBufferException("Malformed varint.");
    }

    /**
     * Access was opened in the constructor, so an access failure is wrapped as
     * IllegalStateException.
     */
    private static Object get(Field field, Object message) {
        try {
            return field.get(message);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object message, Object value) {
        try {
            field.set(message, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
