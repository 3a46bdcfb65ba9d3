/*
 * Carries four sign-in strings fixed by the constructor. None is checked, so any may be null.
 */
package crypto.tink;

/** Signs in with email and password; otp answers a second step. */
public final class PasswordSignInRequest {
    public final String email;
    public final String password;
    public final String otp;
    public final String username;

    public PasswordSignInRequest(String email, String password, String otp, String username) {
        this.email = email;
        this.password = password;
        this.otp = otp;
        this.username = username;
    }
}
