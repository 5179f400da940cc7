// Stand-in for Google Mobile Ads, whose ads come only from Google's ad servers: no ad network here.
package com.google.android.gms.ads;

/** A banner size; SMART_BANNER is as wide as the screen. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
