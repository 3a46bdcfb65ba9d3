/*
 * getInstance always returns the one instance built at class load.
 */
package crypto.tink;

/** Settings shared by the sign-in client. */
public final class ProviderSettings {
    private static final ProviderSettings INSTANCE = new ProviderSettings();

    public static ProviderSettings getInstance() {
        return INSTANCE;
    }
}
