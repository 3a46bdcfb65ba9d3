/*
 * Robolectric tests of the sign-in flows of FirebaseAuthManager, run against the
 * AuthBackendProvider behind the manager's client, which each test starts with two accounts: ann,
 * whose password sign-in finishes at once, and bob, whose password sign-in first stops at a
 * pending phone step. Every flow reports to a Recorder, which keeps each callback argument in
 * order so a test can read the newest with last(). The tests read results right after each call,
 * so sign-in, email verification, password reset and phone reauthentication must all finish before
 * the call returns. Failures are checked through the codes carried by Status or ApiException.
 */
package crypto.tink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import appcore.AppInstance;
import authclient.CallbackDispatcher;
import credentials.EmailCredential;
import credentials.PhoneCredential;
import holders.ObjectPair;
import userauth.UserAuthResult;
import userauth.UserUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private FirebaseAuthManager manager;
    private AuthBackendProvider.Account ann;
    private AuthBackendProvider.Account bob;
    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty recorder.
     */
    private final Recorder callback = new Recorder();

    /** What the app's callback was told. */
    static final class Recorder implements AuthCallback {
        /**
         * Every callback argument in arrival order; onStatusUser keeps only its status and
         * onCredentialResult only its result.
         */
        final List<Object> events = new ArrayList<>();
        /**
         * Set only by onCredentialResult, so it holds the tokens of the latest successful sign-in
         * and failures leave it as it was.
         */
        TokenSet token;

        @Override
        public void onFailure(Status status) {
            events.add(status);
        }

        @Override
        public void onAccountInfo(AccountInfoResult accountInfo) {
            events.add(accountInfo);
        }

        @Override
        public void onTokenResult(PendingSignIn tokenResult) {
            events.add(tokenResult);
        }

        @Override
        public void onSignInResult(SignInResult signInResult) {
            events.add(signInResult);
        }

        @Override
        public void onTokenSuccess(TokenSet token) {
            events.add(token);
        }

        @Override
        public void onStatusUser(Status status, PhoneCredential credential) {
            events.add(status);
        }

        @Override
        public void onCredentialResult(TokenSet credential, CredentialResult result) {
            token = credential;
            events.add(result);
        }

        /**
         * With no events yet this is get(-1), which throws IndexOutOfBoundsException.
         */
        Object last() {
            return events.get(events.size() - 1);
        }
    }

    @Before
    public void serverWithTwoAccounts() {
        manager = new FirebaseAuthManager(new AppInstance(RuntimeEnvironment.getApplication()),
                Executors.newSingleThreadScheduledExecutor());
        // The cast assumes the manager's client was built on an AuthBackendProvider and throws
        // ClassCastException otherwise.
        AuthBackendProvider server = (AuthBackendProvider) manager.authClient.backend;
        // The last value decides the flow: false lets ann's password sign-in finish at once, while
        // true makes bob's stop at a PendingSignIn naming his phone until his code 654321 is
        // passed.
        ann = server.addAccount(new AuthBackendProvider.Account("ann@example.com", "pw-ann", "+15550001", "123456", false));
        bob = server.addAccount(new AuthBackendProvider.Account("bob@example.com", "pw-bob", "+15550002", "654321", true));
    }

    @Test
    public void passwordSignInGivesTokensPendingStepsOrErrors() {
        // Ann has no pending step, so one call gives a CredentialResult with Bearer tokens.
        manager.signInWithPassword("ann@example.com", "pw-ann", null, null, callback);
        assertEquals(ann.uid, ((CredentialResult) callback.last()).account.uid);
        assertEquals("Bearer", callback.token.tokenType);
        assertNotNull(callback.token.refreshToken);
        // A successful sign-in also makes its uid the current user in CurrentUserInfo.
        assertEquals(ann.uid, CurrentUserInfo.getUid());

        manager.signInWithPassword("ann@example.com", "wrong", null, null, callback);
        assertEquals(17009, ((Status) callback.last()).getStatusCode());
        // Without the code bob gets a PendingSignIn whose details hold his phone; the same call
        // with the code finishes the sign-in.
        manager.signInWithPassword("bob@example.com", "pw-bob", null, null, callback);
        assertEquals("+15550002", ((PendingSignIn) callback.last()).details);
        manager.signInWithPassword("bob@example.com", "pw-bob", "654321", null, callback);
        assertEquals(bob.uid, ((CredentialResult) callback.last()).account.uid);

        // An empty email or password is rejected by an IllegalArgumentException thrown before any
        // callback, which the unchanged event count shows.
        int before = callback.events.size();
        assertThrows(IllegalArgumentException.class, () -> manager.signInWithPassword("", "pw", null, null, callback));
        assertThrows(IllegalArgumentException.class, () -> manager.signInWithPassword("ann@example.com", "", null, null, callback));
        assertEquals(before, callback.events.size());

        // Feeds the adapter a failure string directly; with USER_DISABLED before the colon, the
        // recorder must get a Status with code 17005.
        new ResultCallbackAdapter(manager.authClient, new CallbackDispatcher(callback, FirebaseAuthManager.LOGGER))
                .onFailure("USER_DISABLED : the account is off");
        assertEquals(17005, ((Status) callback.last()).getStatusCode());
    }

    @Test
    public void verifyEmailAndEmailSignIn() {
        manager.signInWithPassword("ann@example.com", "pw-ann", null, null, callback);
        // The id token from ann's sign-in drives the lookup; verifyEmail marks the request as
        // asking for a secure token and answers with the account's email and an id token.
        AccountRequest request = new AccountRequest(callback.token.idToken);
        manager.verifyEmail(request, callback);
        assertTrue(request.secureTokenRequested);
        AccountInfoResult account = (AccountInfoResult) callback.last();
        assertEquals("ann@example.com", account.email);
        assertNotNull(account.idToken);

        // With the flag false no token is needed; with true the third value must be a refresh
        // token the server issued, so the one from the sign-in passes and "stale" ends in a
        // Status.
        manager.sendPasswordReset(new ObjectPair(new EmailCredential("ann@example.com", false, null), "link"), callback);
        assertEquals(ann.uid, ((CredentialResult) callback.last()).account.uid);
        manager.sendPasswordReset(new ObjectPair(new EmailCredential("ann@example.com", true, callback.token.refreshToken), "link"), callback);
        assertEquals(ann.uid, ((CredentialResult) callback.last()).account.uid);
        manager.sendPasswordReset(new ObjectPair(new EmailCredential("ann@example.com", true, "stale"), "link"), callback);
        assertTrue(callback.last() instanceof Status);
    }

    /**
     * Returns null on success, with the UserAuthResult in result[0] and the uid in updates, or the
     * task's exception on failure, leaving result[0] as it was. startCall must complete the task
     * before it returns, because the task is checked at once and never awaited.
     */
    private Exception reauthenticate(String phone, String code, List<Object> updates, UserAuthResult[] result) {
        PhoneCredential credential = new PhoneCredential(phone, code);
        ReauthenticateWithPhoneCall call = new ReauthenticateWithPhoneCall(credential, "data");
        assertFalse(credential.verificationPending);
        call.resultListener = (UserUpdateListener) (current, updated) -> updates.add(updated.info.uid);
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        call.startCall(source, manager);
        assertTrue(source.getTask().isComplete());
        if (source.getTask().isSuccessful()) {
            result[0] = (UserAuthResult) source.getTask().getResult();
        }
        return source.getTask().getException();
    }

    @Test
    public void phoneReauthenticationMatchesTheCurrentUser() {
        // A null credential is refused at construction with exactly this NullPointerException
        // message.
        assertEquals("credential cannot be null",
                assertThrows(NullPointerException.class, () -> new ReauthenticateWithPhoneCall(null, "d")).getMessage());
        // This test runs no sign-in, so the current user is set directly; passing the upper-cased
        // uid means the match with ann's account must not depend on letter case.
        CurrentUserInfo.signIn(ann.uid.toUpperCase());
        List<Object> updates = new ArrayList<>();
        UserAuthResult[] result = new UserAuthResult[1];
        assertNull(reauthenticate("+15550001", "123456", updates, result));
        assertEquals(ann.uid, result[0].user.info.uid);
        assertEquals(1, updates.size());

        // Bob's valid phone and code still fail with 17024 because he is not the current user, and
        // a wrong code fails with 17044; neither reaches the listener, so updates stays at one.
        Exception other = reauthenticate("+15550002", "654321", updates, result);
        assertEquals(17024, ((ApiException) other).getStatusCode());
        Exception wrongCode = reauthenticate("+15550001", "000000", updates, result);
        assertEquals(17044, ((ApiException) wrongCode).getStatusCode());
        assertEquals(1, updates.size());
    }
}
