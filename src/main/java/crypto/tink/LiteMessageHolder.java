/*
 * A concrete subclass of LiteMessageHolderBase that declares no members; all of its behaviour is
 * inherited.
 */
package crypto.tink;

public final class LiteMessageHolder extends LiteMessageHolderBase {}
