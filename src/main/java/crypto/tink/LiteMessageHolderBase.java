package crypto.tink;

/** The base of holders of a lazily parsed message. */
public abstract class LiteMessageHolderBase {
}
