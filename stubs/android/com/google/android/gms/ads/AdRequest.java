// Stand-in for Google Mobile Ads, whose ads come only from Google's ad servers: no ad network here.
package com.google.android.gms.ads;

/** A request for an ad; it carries no targeting. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
