/*
 * Holds a message's default instance, an info string and an object table, and decodes an int flags
 * value from the start of the info string. getSyntax reads bit 0 of those flags and
 * isMessageSetWireFormat reads bit 1.
 */
package crypto.tink;

public final class RawMessageInfo implements MessageSchemaInfo {
  public final ProtoMessage defaultInstance;
  public final String info;
  public final Object[] objects;
  public final int flags;

  public RawMessageInfo(ProtoMessage defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;

    int position = 0;
    // the first char of info is flags.
    char value = info.charAt(position++);
    // A first char below 0xD800 is the whole flags value; for example, 0x0003 gives flags 3,
    // meaning syntax 1 with message-set format on.
    if (value < 0xD800) {
      flags = value;
      return;
    }
    // Each char at or above 0xD800 carries 13 more bits of the flags.
    int result = value & 0x1FFF;
    int shift = 13;
    // Each continuation char adds its low 13 bits at the next 13-bit offset, and the loop stops at
    // the first char below 0xD800.
    while ((value = info.charAt(position++)) >= 0xD800) {
      result |= (value & 0x1FFF) << shift;
      shift += 13;
    }
    // The final char supplies the top bits unmasked. For example, 0xD801 then 0x0002 give 0x1801 |
    // (2 << 13) = 0x5801.
    result |= value << shift;
    flags = result;
  }

  @Override
  public ProtoMessage getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public int getSyntax() {
    // Bit 0 set means syntax 1, and clear means 2. For example, flags 2 gives syntax 2 with
    // message-set format on.
    return ((flags & 0x1) == 0x1) ? 1 : 2;
  }

  @Override
  public boolean isMessageSetWireFormat() {
    return (flags & 0x2) == 0x2;
  }
}
