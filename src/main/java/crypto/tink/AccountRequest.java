/*
 * idToken is fixed, while secureTokenRequested starts false and is set after construction.
 */
package crypto.tink;

/** Asks for the account of an ID token; with secureTokenRequested, a fresh ID token comes back too. */
public final class AccountRequest {
    public final String idToken;
    public boolean secureTokenRequested;

    public AccountRequest(String idToken) {
        this.idToken = idToken;
    }
}
