package crypto.tink;

/** The sign-in server's requests; each answers through the callback it is given. */
public interface AuthBackend {
    /** Answers SignInResponse. */
    void submitPasswordSignIn(PasswordSignInRequest request, ApiResultCallback callback);

    /** Answers SignInResponse. */
    void submitEmailSignIn(EmailSignInRequest request, ApiResultCallback callback);

    /** Answers SignInResponse. */
    void submitPhoneVerification(PhoneVerificationRequest request, ApiResultCallback callback);

    /** Answers AccountInfoResult. */
    void submitAccountRequest(AccountRequest request, ApiResultCallback callback);

    /** Answers TokenSet for a refresh token. */
    void refreshToken(String refreshToken, ApiResultCallback callback);
}
