/*
 * Carries the signed-in user that a sign-in call returns.
 */
package userauth;

/** What a call that signs a user in gives. */
public final class UserAuthResult {
    public final AuthUser user;

    public UserAuthResult(AuthUser user) {
        this.user = user;
    }
}
