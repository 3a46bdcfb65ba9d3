/*
 * Immutable data for an email sign-in. token is only meaningful when requiresToken is true.
 */
package credentials;

/** An email sign-in: the address, and the refresh token to sign in with when requiresToken. */
public final class EmailCredential {
    public final String email;
    public final boolean requiresToken;
    public final String token;

    public EmailCredential(String email, boolean requiresToken, String token) {
        this.email = email;
        this.requiresToken = requiresToken;
        this.token = token;
    }
}
