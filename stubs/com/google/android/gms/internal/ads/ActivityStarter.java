// Stand-in for an ads-SDK internal (not served): starts an activity.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
