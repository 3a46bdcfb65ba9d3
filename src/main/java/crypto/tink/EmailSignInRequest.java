/*
 * An immutable email sign-in request. EmailTokenCallback fills idToken from a refresh, and data is
 * passed through unchanged.
 */
package crypto.tink;

import credentials.EmailCredential;

/** Signs in by email, with an ID token when the credential needed a fresh one. */
public final class EmailSignInRequest {
    public final EmailCredential credential;
    public final String idToken;
    public final String data;

    public EmailSignInRequest(EmailCredential credential, String idToken, String data) {
        this.credential = credential;
        this.idToken = idToken;
        this.data = data;
    }
}
