/*
 * Sends the sign-in client's requests to an AuthBackend, and wires the answers back to a
 * CallbackDispatcher through small callback objects. An email sign-in first refreshes the ID
 * token, then continues in EmailTokenCallback, which calls submitEmailSignIn. A token answer ends
 * in lookUpAccount, which fetches the account for the ID token, can set it as the shared
 * CurrentUserInfo, and then reports the token and the account together.
 */
package authclient;

import crypto.tink.AccountInfoResult;
import crypto.tink.AccountRequest;
import crypto.tink.ApiResultCallback;
import crypto.tink.AuthBackend;
import crypto.tink.CredentialResult;
import crypto.tink.EmailSignInRequest;
import crypto.tink.EmailTokenCallback;
import crypto.tink.ResultCallbackAdapter;
import crypto.tink.TokenSet;

/** The sign-in client's requests to its server. */
public final class AuthApiClient {
    /**
     * Stored as Object and cast to AuthBackend at every use, so the constructor is the only place
     * that guarantees its type.
     */
    public final Object backend;

    public AuthApiClient(AuthBackend backend) {
        this.backend = backend;
    }

    /** Gets a fresh ID token for refreshToken, then goes on with callback. */
    public void withFreshToken(String refreshToken, EmailTokenCallback callback) {
        ((AuthBackend) backend).refreshToken(refreshToken, callback);
    }

    public void submitEmailSignIn(EmailSignInRequest request, CallbackDispatcher callback) {
        ((AuthBackend) backend).submitEmailSignIn(request, new ResultCallbackAdapter(this, callback));
    }

    /**
     * Finishes a sign-in: looks up the account of the new tokens, makes it the current user and
     * hands both to the callback; a failed lookup goes to onError.
     */
    public static void handleTokenResponse(AuthApiClient client, TokenSet token, String tenantId, Boolean isNewUser,
            CallbackDispatcher callback, ApiResultCallback onError) {
        // Always passes signIn as true, so every token response handled here changes the shared
        // current user.
        lookUpAccount(client, token, isNewUser, true, callback, onError);
    }

    /** Looks up the account of token and hands it to the callback, as the current user when signIn. */
    public static void lookUpAccount(AuthApiClient client, TokenSet token, Boolean isNewUser, boolean signIn,
            CallbackDispatcher callback, ApiResultCallback onError) {
        ((AuthBackend) client.backend).submitAccountRequest(new AccountRequest(token.idToken), new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                AccountInfoResult account = (AccountInfoResult) response;
                // The shared uid is set before the callback runs, so code reached from the
                // callback already sees the new user.
                if (signIn) {
                    crypto.tink.CurrentUserInfo.signIn(account.uid);
                }
                // isNewUser is unboxed into CredentialResult's boolean, so it must not be null
                // here.
                callback.onCredentialResult(token, new CredentialResult(account, isNewUser));
            }

            @Override
            public void onFailure(String error) {
                // A failed lookup reaches onError and never reaches the dispatcher directly. The
                // current user and the callback stay untouched.
                onError.onFailure(error);
            }
        });
    }
}
