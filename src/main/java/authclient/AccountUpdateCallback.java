/*
 * Receives the backend's answer to an account request and forwards it to the CallbackDispatcher.
 */
package authclient;

import crypto.tink.AccountInfoResult;
import crypto.tink.ApiResultCallback;

/** Hands the server's account answer, or its error as a Status, to the callback. */
public final class AccountUpdateCallback implements ApiResultCallback {
    private final AuthApiClient client;
    private final CallbackDispatcher callback;

    public AccountUpdateCallback(AuthApiClient client, CallbackDispatcher callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be an AccountInfoResult, or this cast throws ClassCastException.
        callback.onAccountInfo((AccountInfoResult) response);
    }

    @Override
    public void onFailure(String error) {
        // The error string is turned into a Status by ErrorStatusMapper, the same way every
        // callback in this flow does it.
        callback.onFailure(userauth.ErrorStatusMapper.toStatus(error));
    }
}
