/*
 * Holds the current uid in a static field shared by the whole process.
 */
package crypto.tink;

/** The uid of the user signed in by the client, "" when none. */
public final class CurrentUserInfo {
    private static String uid;

    /**
     * Both methods are synchronized, so a reader on any thread sees the latest signIn.
     */
    public static synchronized String getUid() {
        return uid == null ? "" : uid;
    }

    /** Makes uid the current user (null: none). */
    public static synchronized void signIn(String value) {
        uid = value;
    }
}
