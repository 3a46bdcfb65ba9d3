/*
 * One shared empty registry, passed when parsing key messages.
 */
package crypto.tink;

/** Extensions known when parsing; the key messages have none. */
public final class ExtensionRegistry {
    public static final ExtensionRegistry EMPTY = new ExtensionRegistry();
}
