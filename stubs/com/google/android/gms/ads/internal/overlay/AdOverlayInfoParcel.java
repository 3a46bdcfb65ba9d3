// Stand-in for an ads-SDK internal (not served): what an ad overlay is opened with.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public class AdOverlayInfoParcel implements Parcelable {
    /** The overlay kind; 4 opens the landing page. */
    public int C;
    /** The ad's web view, when it has one. */
    public Object c;
    public Properties a;
    public Object A;
    public Listener b;
    public Opened Q;
    public ActivityHolder v;
    public Version E = new Version();

    public static class Properties {
        public boolean B;
        public Object A;
        public String url;
    }

    public static class Version {
        public boolean v;
    }

    public interface Listener {
        void D();
    }

    public interface Opened {
        void zzr();
    }

    public interface ActivityHolder {
        Activity zzi();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(C);
        out.writeString(a == null ? null : a.url);
    }
}
