// Stand-in for Google Mobile Ads (not served outside Google's own repository): no ad network here.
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
