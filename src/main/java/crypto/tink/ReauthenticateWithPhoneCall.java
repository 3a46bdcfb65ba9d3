/*
 * An ApiCall that reauthenticates with a phone credential. startCall installs a result handler and
 * passes the credential-and-data pair to FirebaseAuthManager.reauthenticateWithPhone. onExecute
 * then converts the response into a user and accepts it only if its uid matches the current user's
 * uid.
 */
package crypto.tink;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Call information for reauthenticate with phone number requests.
 */
public final class ReauthenticateWithPhoneCall extends ApiCall {

  public final pairs.ValuePair reauthRequest;

  public ReauthenticateWithPhoneCall(credentials.PhoneCredential credential, String requestData) {
    super(2);
    checks.Checks.checkNotNull(credential, "credential cannot be null");
    // verificationPending is cleared on the caller's credential object itself before that object
    // is stored in the pair.
    credential.verificationPending = false;
        reauthRequest = new pairs.ValuePair(credential, requestData);
  }

  @Override
  public final void onExecute() {
    userauth.AuthUser firebaseUserFromResponse = UserConverter.toUser(this.app, this.response);
    // The uid comparison ignores case. On a mismatch the call fails with status code 17024 and the
    // listener is not told of any update.
    if (CurrentUserInfo.getUid().equalsIgnoreCase(firebaseUserFromResponse.info.uid)) {
      ((userauth.UserUpdateListener) resultListener).onUserUpdated(currentUser, firebaseUserFromResponse);
      succeed(new userauth.UserAuthResult(firebaseUserFromResponse));
    } else {
      fail(new Status(17024, null));
    }
  }

  @Override
  public final String getOperationName() {
    return "reauthenticateWithPhoneCredentialWithData";
  }

  @Override
  public final void startCall(
      TaskCompletionSource taskCompletionSource,
      FirebaseAuthManager firebaseAuthManager) {

    // The result handler is installed before the request is sent through the manager.
    this.resultHandler = new tasks.CallResultHandler(this, taskCompletionSource, 5);

    firebaseAuthManager.reauthenticateWithPhone(this.reauthRequest, this.callback);
  }
}
