/*
 * Holds a pending token, its details and a tenant id, set once and never checked for null.
 */
package crypto.tink;

/** A sign-in waiting for its second step. */
public final class PendingSignIn {
    public final String pendingToken;
    public final String details;
    public final String tenantId;

    public PendingSignIn(String pendingToken, String details, String tenantId) {
        this.pendingToken = pendingToken;
        this.details = details;
        this.tenantId = tenantId;
    }
}
