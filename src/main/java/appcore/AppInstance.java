/*
 * Wraps the Android Context of the app. Code calls ensureActive before any work that needs that
 * context.
 */
package appcore;

import android.content.Context;

/** The app the sign-in client works for. */
public final class AppInstance {
    public final Context context;
    public AppInstance(Context context) {
        this.context = context;
    }

    /**
     * A null context counts as inactive and throws an IllegalStateException.
     */
    public void ensureActive() {
        if (context == null) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
