/*
 * Reports whether an active network is connected, returning false when the ConnectivityManager or
 * the active network is missing.
 */
package com.obvetor.mitra.Utils.UED_Functions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UED_Network {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Requires connected, not merely connecting.
        return networkInfo != null && networkInfo.isConnected();
    }
}
