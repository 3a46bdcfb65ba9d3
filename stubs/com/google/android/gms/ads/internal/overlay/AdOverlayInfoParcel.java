// Stand-in for an ads-SDK internal (not served): what an ad overlay is opened with.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public class AdOverlayInfoParcel implements Parcelable {
    /** The overlay kind; 4 opens the landing page. */
    public int overlayType;
    /** The ad's web view, when it has one. */
    public Object webView;
    public Properties properties;
    public Object launchListener;
    public ClickListener clickListener;
    public OpenedListener openedListener;
    public ActivityHolder activityHolder;
    public Version version = new Version();

    public static class Properties {
        public boolean useActivity;
        public Object extra;
        public String url;
    }

    public static class Version {
        public boolean useClientJar;
    }

    public interface ClickListener {
        void onAdClicked();
    }

    public interface OpenedListener {
        void onOpened();
    }

    public interface ActivityHolder {
        Activity getActivity();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(overlayType);
        out.writeString(properties == null ? null : properties.url);
    }
}
