/*
 * Writes protocol buffer fields into an in-memory buffer: a tag varint of the field number and
 * wire type, then the value. The wire types used are 0 (varint), 1 (fixed64), 2 (length-delimited)
 * and 5 (fixed32). Nested messages are written to their own CodedOutput first, because the length
 * prefix must come before the bytes.
 */
package crypto.tink;

import java.io.ByteArrayOutputStream;

/** Writes protocol buffer fields in the wire format into a growing byte array. */
public final class CodedOutput {
    /** The field writer over this output. */
    public CodedOutputWriter wrapper;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeTag(int fieldNumber, int wireType) {
        // Example: field 1 with wire type 2 gives 8 | 2 = 0x0A, one byte. The mask keeps the tag
        // unsigned before it is widened to long.
        writeRawVarint((fieldNumber << 3 | wireType) & 0xFFFFFFFFL);
    }

    /** A 32-bit value as an unsigned varint (at most 5 bytes). */
    public void writeVarint32Field(int fieldNumber, int value) {
        writeTag(fieldNumber, 0);
        // The mask makes -1 become 0xFFFFFFFF, which is five bytes instead of ten.
        writeRawVarint(value & 0xFFFFFFFFL);
    }

    /** A 32-bit value as int32 is written: negative values sign-extended to 10 bytes. */
    public void writeSignedVarint32Field(int fieldNumber, int value) {
        writeTag(fieldNumber, 0);
        // The int is sign-extended to long, so -1 becomes ten bytes of varint.
        writeRawVarint(value);
    }

    public void writeVarint64Field(int fieldNumber, long value) {
        writeTag(fieldNumber, 0);
        writeRawVarint(value);
    }

    public void writeBoolField(int fieldNumber, boolean value) {
        writeTag(fieldNumber, 0);
        // A varint of 0 or 1 is one byte, so the byte is written directly.
        out.write(value ? 1 : 0);
    }

    public void writeBytesField(int fieldNumber, ImmutableBytes value) {
        writeTag(fieldNumber, 2);
        writeLengthDelimited(value.toByteArray());
    }

    public void writeFixed32Field(int fieldNumber, int value) {
        writeTag(fieldNumber, 5);
        for (int i = 0; i < 4; i++) {
            // Fixed-width values are little-endian: the low byte is written first.
            out.write(value >>> (8 * i) & 0xFF);
        }
    }

    public void writeFixed64Field(int fieldNumber, long value) {
        writeTag(fieldNumber, 1);
        for (int i = 0; i < 8; i++) {
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }

    /** A nested message, length-delimited. */
    public void writeMessageField(int fieldNumber, ProtoMessage value, ProtoSchema schema) {
        CodedOutput nested = new CodedOutput();
        // The nested message is fully encoded before the tag is written, because its length is
        // only known afterwards.
        schema.writeTo(value, new CodedOutputWriter(nested));
        writeTag(fieldNumber, 2);
        writeLengthDelimited(nested.toByteArray());
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void writeLengthDelimited(byte[] bytes) {
        writeRawVarint(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private void writeRawVarint(long value) {
        // Seven bits go into each byte, low bits first, and every byte except the last has the
        // high bit set. Example: 300 gives 0xAC then 0x02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            // The unsigned shift lets negative longs reach zero, after at most ten bytes.
            value >>>= 7;
        }
        out.write((int) value);
    }
}
