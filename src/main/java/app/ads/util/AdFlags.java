/*
 * Holds one ad flag constant. FLAG is fixed to AdFlag.DEFAULT when the class is first loaded.
 */
package app.ads.util;

import com.google.android.gms.internal.ads.AdFlag;

/** The ad flags' holder; reading FLAG makes sure the flags are set up. */
public final class AdFlags {
    public static final AdFlag FLAG = AdFlag.DEFAULT;
}
