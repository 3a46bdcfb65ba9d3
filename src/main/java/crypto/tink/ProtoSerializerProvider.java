/*
 * A wrapper type whose create builds a WrappedPrimitiveImpl over the given primitive entries. It
 * reports WrappedPrimitive as both its input and its output primitive class.
 */
package crypto.tink;

import java.util.logging.Logger;

/** Wraps a set of {@link WrappedPrimitive} entries into one primitive. */
public final class ProtoSerializerProvider implements PrimitiveWrapperType {
    public static final Logger LOGGER = Logger.getLogger(ProtoSerializerProvider.class.getName());

  @Override
  public final Object create(PrimitiveEntries serializer) {
    return new WrappedPrimitiveImpl(serializer);
  }

  @Override
  public final Class getInputPrimitiveClass() {
    return WrappedPrimitive.class;
  }

  @Override
  public final Class getPrimitiveClass() {
    return WrappedPrimitive.class;
  }

  /**
   * This is the shared instance; the implicit constructor is public, so other instances can still
   * be created.
   */
  public static final ProtoSerializerProvider INSTANCE = new ProtoSerializerProvider();
}
