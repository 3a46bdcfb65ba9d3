package crypto.tink;

/** A message or a builder of one. */
public interface ProtoMessageView {
}
