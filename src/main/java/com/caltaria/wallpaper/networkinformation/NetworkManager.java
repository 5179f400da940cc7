package com.caltaria.wallpaper.networkinformation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
    private final Context context;

    public NetworkManager(Context context) {
        this.context = context;
    }

    /**
     * The type name of the active network ("WIFI", "MOBILE", ...), or "" when there is none.
     */
    public String get_Current_Network_Type() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork == null ? "" : activeNetwork.getTypeName();
    }
}
