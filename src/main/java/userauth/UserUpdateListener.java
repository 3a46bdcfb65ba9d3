/*
 * Receives both the current user and the replacement when a call changes user data.
 */
package userauth;

/** Told when a call replaces the current user's data. */
public interface UserUpdateListener {
    void onUserUpdated(AuthUser current, AuthUser updated);
}
