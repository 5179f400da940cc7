// Stand-in for Google Mobile Ads (not served outside Google's own repository): no ad network here.
package com.google.android.gms.ads;

/** A banner size; SMART_BANNER is as wide as the screen. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
