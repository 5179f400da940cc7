// Stand-in for Google Mobile Ads (not served outside Google's own repository): no ad network here.
package com.google.android.gms.ads;

/** A request for an ad; it carries no targeting. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
