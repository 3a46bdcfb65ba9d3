/*
 * Wraps one CredentialResult, stored as given and never replaced.
 */
package crypto.tink;

/** A sign-in's user and credential, as the client hands them to the app. */
public final class SignInResult {
    public final CredentialResult result;

    public SignInResult(CredentialResult result) {
        this.result = result;
    }
}
