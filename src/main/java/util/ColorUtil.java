/*
 * Looks up the cross_line colour resource with no theme, for the letters of completed lines.
 */
package util;

import android.content.res.Resources;

import ben.game.bingo.R;

/** The colour of a completed B-I-N-G-O letter. */
public final class ColorUtil {
    public static int getColor(Resources resources) {
        return resources.getColor(R.color.cross_line, null);
    }
}
