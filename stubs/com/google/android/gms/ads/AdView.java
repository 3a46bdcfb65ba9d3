// Part of the Mobile Ads stand-in: the banner, a plain placeholder bar that reads "Ad" once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Only recolors and labels this view; the real AdView fetches a banner over the network.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
        setTextColor(Color.WHITE);
        setText("Ad");
    }
}
