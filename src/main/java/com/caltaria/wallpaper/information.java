/*
 * Holds app-wide settings as public static strings: the store listing in web and market form, ad
 * unit ids, a support address and three server base addresses. None of them is final, so any code
 * may reassign them.
 */
package com.caltaria.wallpaper;

public class information {
    public static String PkgUrl="https://play.google.com/store/apps/details?id=com.caltaria.wallpaper";
    public static String admob_banner_id="YOUR_ADMOB_BANNER_ID";
    public static String admob_full_screen_id="YOUR_ADMOB_INTERSTITIAL_ID";
    public static String Goplay="market://details?id=com.caltaria.wallpaper";
    public static String Email="support@wallpaper.example";
    /**
     * Base addresses of the wallpaper list, update and link servers.
     */
    public static String wallpaper_server="https://wallpapers.example";
    public static String update_server="https://updates.example";
    public static String link_server="http://links.example";
}
