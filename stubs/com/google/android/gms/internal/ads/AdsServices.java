// Stand-in for an ads-SDK internal (not served): the SDK's service holder, with the overlay
// launcher and the activity starter.
package com.google.android.gms.internal.ads;

public class AdsServices {
    public static final AdsServices INSTANCE = new AdsServices();
    public final AdOverlayLauncher overlayLauncher = new AdOverlayLauncher();
    public final ActivityStarter activityStarter = new ActivityStarter();
}
