/*
 * Holds four final token fields set by the constructor.
 */
package crypto.tink;

/** A signed-in user's tokens: refresh token, ID token, its lifetime in seconds and type. */
public final class TokenSet {
    public final String refreshToken;
    public final String idToken;
    /**
     * A boxed Long, so it may be null, and unboxing it then throws NullPointerException.
     */
    public final Long expiresIn;
    public final String tokenType;

    public TokenSet(String refreshToken, String idToken, Long expiresIn, String tokenType) {
        this.refreshToken = refreshToken;
        this.idToken = idToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }
}
