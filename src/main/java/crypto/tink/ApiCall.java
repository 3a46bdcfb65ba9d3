/*
 * Base class for one asynchronous sign-in call. Subclasses start the request, then turn a stored
 * response into a result. Outcomes reach callback: a failure or status goes to fail, while a
 * sign-in or credential result is stored in response and then onExecute runs. Results leave
 * through resultHandler.
 */
package crypto.tink;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import appcore.AppInstance;
import userauth.AuthUser;

/**
 * One call of the sign-in client: startCall sends it, the server's answer comes to callback, and
 * onExecute turns a finished sign-in into the call's result (other answers leave it waiting). The caller sets app, currentUser and
 * resultListener.
 */
public abstract class ApiCall {
    /**
     * kind is fixed at construction; its meaning belongs to the subclasses.
     */
    public final int kind;
    public AppInstance app;
    public AuthUser currentUser;
    public Object resultListener;
    public Object response;
    /**
     * It must be set before any answer arrives, because succeed and fail call it without a null
     * check.
     */
    public tasks.CallResultHandler resultHandler;
    public final AuthCallback callback = new AuthCallback() {
        @Override
        public void onFailure(Status status) {
            fail(status);
        }

        // Account info, token results and token successes are ignored here and never finish the
        // call.
        @Override
        public void onAccountInfo(AccountInfoResult accountInfo) {
        }

        @Override
        public void onTokenResult(PendingSignIn tokenResult) {
        }

        @Override
        public void onSignInResult(SignInResult signInResult) {
            // response is set before onExecute runs, because onExecute reads the stored response.
            response = signInResult.result;
            onExecute();
        }

        @Override
        public void onTokenSuccess(TokenSet token) {
        }

        @Override
        public void onStatusUser(Status status, credentials.PhoneCredential credential) {
            fail(status);
        }

        @Override
        public void onCredentialResult(TokenSet credential, CredentialResult result) {
            response = result;
            onExecute();
        }
    };

    public ApiCall(int kind) {
        this.kind = kind;
    }

    public abstract void onExecute();

    public abstract String getOperationName();

    public abstract void startCall(TaskCompletionSource taskCompletionSource, FirebaseAuthManager firebaseAuthManager);

    public void succeed(Object result) {
        resultHandler.succeed(result);
    }

    public void fail(Status status) {
        resultHandler.fail(status);
    }
}
