// Stand-in for an ads-SDK internal (not served): a flag supplier; value() gives its value.
package com.google.android.gms.internal.ads;

public class AdFlag {
    public static final AdFlag DEFAULT = new AdFlag();
    public volatile Object value = Boolean.FALSE;

    public AdFlag resolve() {
        return this;
    }

    public Object value() {
        return value;
    }
}
