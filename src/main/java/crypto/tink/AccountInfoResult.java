/*
 * Immutable account data as the server returns it. Any field can be null when the server left it
 * out.
 */
package crypto.tink;

/** An account as the server describes it; idToken only when a secure token was asked for. */
public final class AccountInfoResult {
    public final String uid;
    public final String email;
    public final String phoneNumber;
    public final String idToken;

    public AccountInfoResult(String uid, String email, String phoneNumber, String idToken) {
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.idToken = idToken;
    }
}
