/*
 * Forwards every outcome of the sign-in client to the app's AuthCallback. Only failures add a side
 * effect: a warning that is logged before the failure is forwarded.
 */
package authclient;

import com.google.android.gms.common.api.Status;

import crypto.tink.AccountInfoResult;
import crypto.tink.AuthCallback;
import crypto.tink.CredentialResult;
import crypto.tink.PendingSignIn;
import crypto.tink.TokenSet;
import logging.TaggedLogger;

/** Hands the client's outcomes to the app's callback; failures are logged. */
public final class CallbackDispatcher {
    private final AuthCallback callback;
    private final TaggedLogger logger;

    public CallbackDispatcher(AuthCallback callback, TaggedLogger logger) {
        this.callback = callback;
        this.logger = logger;
    }

    public void onFailure(Status status) {
        // The code and message are logged first, so the warning exists even if the app's callback
        // throws.
        logger.w("request failed: " + status.getStatusCode() + " " + status.getStatusMessage());
        callback.onFailure(status);
    }

    /**
     * A pending sign-in is reported through onTokenResult, because AuthCallback has no method of
     * its own for pending sign-ins.
     */
    public void onPending(PendingSignIn pending) {
        callback.onTokenResult(pending);
    }

    public void onAccountInfo(AccountInfoResult account) {
        callback.onAccountInfo(account);
    }

    public void onCredentialResult(TokenSet token, CredentialResult result) {
        callback.onCredentialResult(token, result);
    }
}
