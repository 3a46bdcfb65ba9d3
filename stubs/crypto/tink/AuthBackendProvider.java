// Stand-in for the sign-in server (a sign-in service, not rebuilt): answers each request at once
// from an in-memory account list, through the callback it is given. Error codes are the server's
// texts (EMAIL_NOT_FOUND, INVALID_PASSWORD, INVALID_CODE, INVALID_ID_TOKEN, ...).
package crypto.tink;

import appcore.AppInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AuthBackendProvider implements AuthBackend {
    private final List<Account> accounts = new ArrayList<>();

    public AuthBackendProvider(AppInstance app, ProviderSettings settings) {
    }

    /** An account of the stand-in server; secondFactor accounts need a second step to sign in. */
    public static final class Account {
        public final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        public final String email;
        public final String password;
        public final String phoneNumber;
        public final String code;
        public final boolean secondFactor;
        String idToken;
        String refreshToken;

        public Account(String email, String password, String phoneNumber, String code, boolean secondFactor) {
            this.email = email;
            this.password = password;
            this.phoneNumber = phoneNumber;
            this.code = code;
            this.secondFactor = secondFactor;
        }
    }

    public synchronized Account addAccount(Account account) {
        accounts.add(account);
        return account;
    }

    private synchronized Account find(java.util.function.Predicate<Account> test) {
        for (Account account : accounts) {
            if (test.test(account)) {
                return account;
            }
        }
        return null;
    }

    private SignInResponse signIn(Account account) {
        account.idToken = UUID.randomUUID().toString();
        account.refreshToken = UUID.randomUUID().toString();
        SignInResponse response = new SignInResponse();
        response.localId = account.uid;
        response.idToken = account.idToken;
        response.refreshToken = account.refreshToken;
        response.expiresIn = 3600;
        return response;
    }

    @Override
    public void submitPasswordSignIn(PasswordSignInRequest request, ApiResultCallback callback) {
        Account account = find(a -> a.email != null && a.email.equalsIgnoreCase(request.email));
        if (account == null) {
            callback.onFailure("EMAIL_NOT_FOUND");
        } else if (!account.password.equals(request.password)) {
            callback.onFailure("INVALID_PASSWORD");
        } else if (account.secondFactor && !account.code.equals(request.otp)) {
            SignInResponse pending = new SignInResponse();
            pending.pendingToken = UUID.randomUUID().toString();
            pending.pendingDetails = account.phoneNumber;
            callback.onSuccess(pending);
        } else {
            callback.onSuccess(signIn(account));
        }
    }

    @Override
    public void submitEmailSignIn(EmailSignInRequest request, ApiResultCallback callback) {
        Account account = find(a -> a.email != null && a.email.equalsIgnoreCase(request.credential.email));
        if (account == null) {
            callback.onFailure("EMAIL_NOT_FOUND");
        } else if (request.credential.requiresToken && (request.idToken == null || !request.idToken.equals(account.idToken))) {
            callback.onFailure("INVALID_ID_TOKEN");
        } else {
            callback.onSuccess(signIn(account));
        }
    }

    @Override
    public void submitPhoneVerification(PhoneVerificationRequest request, ApiResultCallback callback) {
        Account account = find(a -> a.phoneNumber != null && a.phoneNumber.equals(request.phoneNumber));
        if (account == null || !account.code.equals(request.code)) {
            callback.onFailure("INVALID_CODE");
        } else {
            callback.onSuccess(signIn(account));
        }
    }

    @Override
    public void submitAccountRequest(AccountRequest request, ApiResultCallback callback) {
        Account account = find(a -> a.idToken != null && a.idToken.equals(request.idToken));
        if (account == null) {
            callback.onFailure("INVALID_ID_TOKEN");
            return;
        }
        if (request.secureTokenRequested) {
            account.idToken = UUID.randomUUID().toString();
        }
        callback.onSuccess(new AccountInfoResult(account.uid, account.email, account.phoneNumber,
                request.secureTokenRequested ? account.idToken : null));
    }

    @Override
    public void refreshToken(String refreshToken, ApiResultCallback callback) {
        Account account = find(a -> a.refreshToken != null && a.refreshToken.equals(refreshToken));
        if (account == null) {
            callback.onFailure("INVALID_REFRESH_TOKEN");
            return;
        }
        account.idToken = UUID.randomUUID().toString();
        callback.onSuccess(new TokenSet(refreshToken, account.idToken, 3600L, "Bearer"));
    }
}
