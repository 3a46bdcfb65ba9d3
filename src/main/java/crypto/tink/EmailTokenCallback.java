/*
 * Continues an email sign-in once the backend has answered a token refresh.
 */
package crypto.tink;

import authclient.AuthApiClient;
import authclient.CallbackDispatcher;
import credentials.EmailCredential;

/** With a fresh ID token, signs in by email; a failed refresh is reported. */
public final class EmailTokenCallback implements ApiResultCallback {
    private final AuthApiClient client;
    private final EmailCredential credential;
    private final String data;
    private final CallbackDispatcher callback;

    public EmailTokenCallback(AuthApiClient client, EmailCredential credential, String data, CallbackDispatcher callback) {
        this.client = client;
        this.credential = credential;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        // Of the TokenSet only the ID token is used. Credential, data and dispatcher are passed on
        // as they were given.
        client.submitEmailSignIn(new EmailSignInRequest(credential, ((TokenSet) response).idToken, data), callback);
    }

    @Override
    public void onFailure(String error) {
        // A failed refresh ends the sign-in here, and no email request is sent.
        callback.onFailure(userauth.ErrorStatusMapper.toStatus(error));
    }
}
