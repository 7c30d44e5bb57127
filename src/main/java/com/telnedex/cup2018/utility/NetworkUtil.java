package com.telnedex.cup2018.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Lets the screens skip a request, and say so, when the device is offline.
 */
public class NetworkUtil {

    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network at all when every connection is off.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
