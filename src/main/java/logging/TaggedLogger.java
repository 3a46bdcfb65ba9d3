/*
 * Writes warnings through android.util.Log under the fixed tag, with the prefix joined directly
 * before each message.
 */
package logging;

import android.util.Log;

/** Logs under one tag, each message after a prefix. */
public final class TaggedLogger {
    private final String tag;
    private final String prefix;

    public TaggedLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }

    public void w(String message) {
        Log.w(tag, prefix + message);
    }
}
