package com.caltaria.wallpaper;

/**
 * Device and app facts that MainActivity fills at start and Image sends with each request.
 */
public class GlobalVars {
    public static String dev_uid = "";
    public static String device_name = "";
    public static String app_version = "";
    public static String network_type = "";
    public static String device_netmac = "";
    public static String currentPhoneNumber = "";
    public static String currentCountryISO = "";
    public static String currentCountryISO_ccode = "";
}
