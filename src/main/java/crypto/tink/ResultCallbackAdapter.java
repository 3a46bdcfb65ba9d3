/*
 * Forwards a backend's sign-in outcome to a CallbackDispatcher. An error string is mapped to a
 * Status, and a response with a pending token becomes a PendingSignIn. Any other response becomes
 * a Bearer token set handed to AuthApiClient.handleTokenResponse.
 */
package crypto.tink;

import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

import authclient.AuthApiClient;
import authclient.CallbackDispatcher;

public final class ResultCallbackAdapter implements ApiResultCallback {
    public final Object client;
    public final Object callback;

    @Override
    public final void onFailure(String s) {
        final Status status = userauth.ErrorStatusMapper.toStatus(s);
        ((CallbackDispatcher) callback).onFailure(status);
    }

    public ResultCallbackAdapter(AuthApiClient client, CallbackDispatcher callback) {
        this.client = client;
        this.callback = callback;
    }

    /**
     * This constructor leaves callback null, and the AeadPrimitive one leaves client null; both
     * fields are typed Object, so they accept any of these argument types.
     */
    public ResultCallbackAdapter(WrappedPrimitive client) {
        callback = null;
        this.client = client;
    }

    public ResultCallbackAdapter(AeadPrimitive callback) {
        this.callback = callback;
        client = null;
    }

    @Override
    public final void onSuccess(Object obj) {
        SignInResponse response = (SignInResponse) obj;
        // TextUtils.isEmpty is true for both null and "", so only a non-empty pendingToken takes
        // the pending path, which returns early.
        if (!TextUtils.isEmpty(response.pendingToken)) {
            ((CallbackDispatcher) callback).onPending(new PendingSignIn(response.pendingToken, response.pendingDetails, null));
            return;
        }

        // expiresIn is boxed with Long.valueOf, and the token type is always the literal "Bearer".
        TokenSet credential = new TokenSet(response.refreshToken, response.idToken, Long.valueOf(response.expiresIn), "Bearer");
        AuthApiClient.handleTokenResponse((AuthApiClient) client, credential, null, Boolean.FALSE, (CallbackDispatcher) callback, this);

    }

}
