/*
 * Holds the server's account info for a signed-in user in a final field.
 */
package userauth;

import crypto.tink.AccountInfoResult;

/** A signed-in user, as the server describes it. */
public final class AuthUser {
    public final AccountInfoResult info;

    public AuthUser(AccountInfoResult info) {
        this.info = info;
    }
}
