/*
 * Creating one clears the shared CurrentUserInfo uid, so getUid reports no user until the next
 * signIn.
 */
package crypto.tink;

/** Forgets the current user of an earlier client, so a new client starts signed out. */
public final class AuthInitializer {
    public AuthInitializer() {
        CurrentUserInfo.signIn(null);
    }
}
