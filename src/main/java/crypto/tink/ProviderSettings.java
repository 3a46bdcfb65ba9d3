package crypto.tink;

/** Settings shared by the sign-in client: the language of the server's messages. */
public final class ProviderSettings {
    private static final ProviderSettings INSTANCE = new ProviderSettings();
    public String languageCode = "en";

    public static ProviderSettings getInstance() {
        return INSTANCE;
    }
}
