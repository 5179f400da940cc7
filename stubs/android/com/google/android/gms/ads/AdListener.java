// Stand-in for Google Mobile Ads, whose ads come only from Google's ad servers: no ad network here.
package com.google.android.gms.ads;

/** Told what happens to an ad; each call does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
