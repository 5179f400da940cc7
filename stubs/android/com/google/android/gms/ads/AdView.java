// Stand-in for Google Mobile Ads, whose ads come only from Google's ad servers: no ad network here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: loading it tells the listener at once that the ad is loaded. */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
