// Stand-in for Google Mobile Ads, whose ads come only from Google's ad servers: no ad network here.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad with nothing to show: it loads at once, and show opens and closes it. */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
