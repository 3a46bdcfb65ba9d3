/*
 * Public mutable fields filled after construction. Unset strings stay null, and expiresIn stays 0.
 */
package crypto.tink;

/** The server's answer to a sign-in: tokens, or a pending token when a second step is needed. */
public final class SignInResponse {
    public String localId;
    public String idToken;
    public String refreshToken;
    public long expiresIn;
    public String pendingToken;
    public String pendingDetails;
}
