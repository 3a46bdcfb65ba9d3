/*
 * An immutable pair of the signed-in account and the new-user flag that lookUpAccount reports.
 */
package crypto.tink;

/** A finished sign-in: the account, and whether it was made by this sign-in. */
public final class CredentialResult {
    public final AccountInfoResult account;
    public final boolean isNewUser;

    public CredentialResult(AccountInfoResult account, boolean isNewUser) {
        this.account = account;
        this.isNewUser = isNewUser;
    }
}
