/*
 * Forwards authentication requests to an AuthApiClient, whose backend the constructor builds from
 * the app instance and the shared ProviderSettings. Each public method null-checks its inputs and
 * wraps the caller's AuthCallback in a CallbackDispatcher tagged with LOGGER. Three of the methods
 * cast the client's backend to AuthBackend and submit a request object with a callback that holds
 * the client and dispatcher. sendPasswordReset goes through the client's own methods instead.
 * Every method reads authClient, so the constructor must have completed first.
 */
package crypto.tink;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import authclient.AccountUpdateCallback;
import authclient.AuthApiClient;
import authclient.CallbackDispatcher;

public final class FirebaseAuthManager {
    /**
     * This logger is shared by every CallbackDispatcher the four methods create.
     */
    public static final logging.TaggedLogger LOGGER = new logging.TaggedLogger("FirebaseAuth",
            "FirebaseAuthFallback:");
    public final AuthApiClient authClient;

    public FirebaseAuthManager(appcore.AppInstance firebaseApp,
            ScheduledExecutorService scheduledExecutorService) {
        Objects.requireNonNull(firebaseApp, "null reference");
        // ensureActive runs before the app's context is checked and before the backend and client
        // are built.
        firebaseApp.ensureActive();
        checks.Checks.checkNotNull(firebaseApp.context);
        ProviderSettings providerActivity = ProviderSettings.getInstance();
        AuthBackendProvider FirebaseProvider = new AuthBackendProvider(firebaseApp, providerActivity);
        this.authClient = new AuthApiClient(FirebaseProvider);
        new AuthInitializer();
    }

    /**
     * request.first must be a PhoneCredential, which PhoneRequestFactory turns into the
     * verification request; request.second is not read here.
     */
    public final void reauthenticateWithPhone(pairs.ValuePair request, AuthCallback callback) {
        Objects.requireNonNull(callback, "null reference");
        Objects.requireNonNull(request, "null reference");
        Object credentialData = request.first;
        Objects.requireNonNull(credentialData, "null reference");
        AuthApiClient authClient = this.authClient;
        PhoneVerificationRequest request2 = requests.PhoneRequestFactory.fromCredential((credentials.PhoneCredential) credentialData);
        CallbackDispatcher firebaseAuthCallback = new CallbackDispatcher(callback, LOGGER);
        // getClass() throws a NullPointerException when authClient is null, so it acts as a null
        // check before the backend field is read.
        authClient.getClass();
        final AuthBackend provider = (AuthBackend) authClient.backend;
        provider.submitPhoneVerification(request2, new callbacks.PhoneVerificationCallback(authClient, firebaseAuthCallback, null));
    }

    public final void verifyEmail(AccountRequest request, AuthCallback callback) {
        Objects.requireNonNull(request, "null reference");
        Objects.requireNonNull(callback, "null reference");
        AuthApiClient authClient = this.authClient;
        CallbackDispatcher firebaseAuthCallback = new CallbackDispatcher(callback, LOGGER);
        authClient.getClass();
        final AuthBackend provider = (AuthBackend) authClient.backend;
        // The flag is set on the caller's own request object, so it stays true on that object
        // after this call.
        request.secureTokenRequested = true;
        provider.submitAccountRequest(request, new AccountUpdateCallback(authClient, firebaseAuthCallback));
    }

    /**
     * email and password each go through checkNotEmpty twice, before and after the dispatcher is
     * built; otp and username reach PasswordSignInRequest with no check and may be null.
     */
    public final void signInWithPassword(String email, String password, String otp, String username, AuthCallback callback) {
        checks.Checks.checkNotEmpty(email);
        checks.Checks.checkNotEmpty(password);
        Objects.requireNonNull(callback, "null reference");
        AuthApiClient authClient = this.authClient;
        CallbackDispatcher firebaseAuthCallback = new CallbackDispatcher(callback, LOGGER);
        authClient.getClass();
        checks.Checks.checkNotEmpty(email);
        checks.Checks.checkNotEmpty(password);
        PasswordSignInRequest request = new PasswordSignInRequest(email, password, otp,
                username);
        final AuthBackend provider = (AuthBackend) authClient.backend;
        // ResultCallbackAdapter turns the backend's reply into either a pending sign-in or a token
        // set passed to handleTokenResponse.
        provider.submitPasswordSignIn(request,
                new ResultCallbackAdapter(authClient, firebaseAuthCallback));
    }

    /**
     * request.first must be an EmailCredential, or the cast fails with ClassCastException, and
     * request.second must be a String. That String is passed along as the data of the sign-in.
     */
    public final void sendPasswordReset(holders.ObjectPair request, AuthCallback callback) {
        Objects.requireNonNull(request, "null reference");
        checks.Checks.checkNotNull((credentials.EmailCredential) request.first);
        Objects.requireNonNull(callback, "null reference");
        AuthApiClient authClient = this.authClient;
        Object credentialData = request.first;
        String data = (String) request.second;
        CallbackDispatcher firebaseAuthCallback = new CallbackDispatcher(callback, LOGGER);
        authClient.getClass();
        credentials.EmailCredential credential = (credentials.EmailCredential) credentialData;
        Objects.requireNonNull(credential, "null reference");
        // When the credential requires a token, the call goes through withFreshToken with
        // credential.token and an EmailTokenCallback holding the credential, data and dispatcher.
        // Otherwise an EmailSignInRequest with a null middle argument is submitted directly.
        if (credential.requiresToken) {
            authClient.withFreshToken(credential.token,
                    new EmailTokenCallback(authClient, credential, data, firebaseAuthCallback));
        } else {
            authClient.submitEmailSignIn(new EmailSignInRequest(credential, null, data), firebaseAuthCallback);
        }
    }
}
