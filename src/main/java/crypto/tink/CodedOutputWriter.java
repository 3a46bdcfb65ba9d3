package crypto.tink;

/**
 * Writes protobuf fields through a {@link CodedOutput}.
 */
public final class CodedOutputWriter {
  public final CodedOutput writer;

  public CodedOutputWriter(CodedOutput writer) {
    byte[] emptyBytes = ProtoInternals.EMPTY_BYTES;
    this.writer = writer;
    writer.wrapper = this;
  }

  /** Write a {@code sint32} field, including tag, to the stream. */
  public void writeSInt32(int fieldNumber, int value) {
    writer.writeVarint32Field(fieldNumber, (value >> 31) ^ (value << 1));
  }

  /** Write a {@code sint64} field, including tag, to the stream. */
  public void writeSInt64(int fieldNumber, long value) {
    writer.writeVarint64Field(fieldNumber, (value >> 63) ^ (value << 1));
  }

  /** Write a {@code int32} field, including tag, to the stream. */
  public void writeInt32(int fieldNumber, int value) {
    writer.writeVarint32Field(fieldNumber, value);
  }

  /** Write a {@code int64} field, including tag, to the stream. */
  public void writeInt64(int fieldNumber, long value) {
    writer.writeVarint64Field(fieldNumber, value);
  }

  /** Write a {@code bool} field, including tag, to the stream. */
  public void writeBool(int fieldNumber, boolean value) {
    writer.writeBoolField(fieldNumber, value);
  }

  /** Write a {@code bytes} field, including tag, to the stream. */
  public void writeBytes(int fieldNumber, ImmutableBytes value) {
    writer.writeBytesField(fieldNumber, value);
  }

  /** Write a {@code double} field, including tag, to the stream. */
  public void writeDouble(int fieldNumber, double value) {
    writer.writeFixed64Field(fieldNumber, Double.doubleToRawLongBits(value));
  }

  /** Write a {@code fixed32} field, including tag, to the stream. */
  public void writeFixed32(int fieldNumber, int value) {
    writer.writeFixed32Field(fieldNumber, value);
  }

  /** Write a {@code sfixed32} field, including tag, to the stream. */
  public void writeSFixed32(int fieldNumber, int value) {
    writer.writeFixed32Field(fieldNumber, value);
  }

  /** Write a {@code sfixed64} field, including tag, to the stream. */
  public void writeSFixed64(int fieldNumber, long value) {
    writer.writeFixed64Field(fieldNumber, value);
  }

  /** Write a {@code float} field, including tag, to the stream. */
  public void writeFloat(int fieldNumber, float value) {
    writer.writeFixed32Field(fieldNumber, Float.floatToRawIntBits(value));
  }

  /** Write a {@code group} field, including tag, to the stream. */
  public void writeGroup(int fieldNumber, Object value, ProtoSchema schema) {
    CodedOutput output = writer;
    ProtoMessage message = (ProtoMessage) value;
    output.writeTag(fieldNumber, 3);
    schema.writeTo(message, output.wrapper);
    output.writeTag(fieldNumber, 4);
  }

  /** Write a {@code uint32} field, including tag, to the stream. */
  public void writeUInt32(int fieldNumber, int value) {
    writer.writeSignedVarint32Field(fieldNumber, value);
  }

  /** Write a {@code uint64} field, including tag, to the stream. */
  public void writeUInt64(int fieldNumber, long value) {
    writer.writeVarint64Field(fieldNumber, value);
  }

  /** Write an embedded message field, including tag, to the stream. */
  public void writeMessage(int fieldNumber, Object value, ProtoSchema schema) {
    writer.writeMessageField(fieldNumber, (ProtoMessage) value, schema);
  }

  /** Write an {@code enum} field, including tag (as int), to the stream. */
  public void writeEnum(int fieldNumber, int value) {
    writer.writeSignedVarint32Field(fieldNumber, value);
  }

  /** Write a {@code fixed64} field, including tag, to the stream. */
  public void writeFixed64(int fieldNumber, long value) {
    writer.writeFixed64Field(fieldNumber, value);
  }
}
