// Stand-in for an ads-SDK internal (not served): opens an ad's landing page in place of an
// overlay, by a VIEW intent for the properties' URL.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

public class AdOverlayLauncher {
    public static void launch(Context context, AdOverlayInfoParcel.Properties properties, Object listener, Object extra) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(properties == null ? "about:blank" : properties.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
