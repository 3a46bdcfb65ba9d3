/*
 * Casts the response to CredentialResult and wraps its account in an AuthUser. Any other response
 * type throws ClassCastException.
 */
package crypto.tink;

import appcore.AppInstance;
import userauth.AuthUser;

/** The user a call's response describes. */
public final class UserConverter {
    public static AuthUser toUser(AppInstance app, Object response) {
        return new AuthUser(((CredentialResult) response).account);
    }
}
