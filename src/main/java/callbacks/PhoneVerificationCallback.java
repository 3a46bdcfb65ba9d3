/*
 * Handles the backend's answer to a phone verification. The answer's tokens become a TokenSet, and
 * the account for them is looked up and passed to the dispatcher. Any error becomes a Status.
 */
package callbacks;

import authclient.AuthApiClient;
import authclient.CallbackDispatcher;

import crypto.tink.ApiResultCallback;
import crypto.tink.SignInResponse;
import crypto.tink.TokenSet;

/**
 * A phone verification's answer: the account of its tokens goes to the callback (the current
 * user is left as it is, so a reauthentication can compare them); errors as a Status.
 */
public final class PhoneVerificationCallback implements ApiResultCallback {
    private final AuthApiClient client;
    private final CallbackDispatcher callback;

    public PhoneVerificationCallback(AuthApiClient client, CallbackDispatcher callback, String tenantId) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        SignInResponse signIn = (SignInResponse) response;
        // The TokenSet is built from the response's refresh token, ID token and lifetime, with the
        // fixed token type "Bearer".
        TokenSet token = new TokenSet(signIn.refreshToken, signIn.idToken, signIn.expiresIn, "Bearer");
        // isNewUser is always FALSE for this flow. Passing this object as onError means a failed
        // account lookup is mapped to a Status by the same onFailure below.
        AuthApiClient.lookUpAccount(client, token, Boolean.FALSE, false, callback, this);
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(userauth.ErrorStatusMapper.toStatus(error));
    }
}
