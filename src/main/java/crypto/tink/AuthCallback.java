/*
 * Callback interface through which authentication operations report a failure Status, account
 * info, a pending sign-in, sign-in results, tokens, or a status with a phone credential.
 */
package crypto.tink;

import com.google.android.gms.common.api.Status;

public interface AuthCallback {
    void onFailure(Status status);

    void onAccountInfo(AccountInfoResult accountInfo);

    void onTokenResult(PendingSignIn tokenResult);

    void onSignInResult(SignInResult signInResult);

    void onTokenSuccess(TokenSet token);

    void onStatusUser(Status status, credentials.PhoneCredential credential);
    void onCredentialResult(TokenSet credential, CredentialResult result); 

}
