/*
 * Reports whether the device is online through one instance created when the class loads.
 * getInstance stores the given context in a static field and returns that instance.
 * isWifiOrMobileConnected scans every network ConnectivityManager reports, and isNetworkAvailable
 * tests only the active one.
 */
package com.albelio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class AdEligibility {
    static Context appContext;
    private static AdEligibility instance = new AdEligibility();
    ConnectivityManager connectivityManager;
    boolean connected = false;

    /**
     * Each call overwrites the static context, so the most recent caller's context is the one
     * kept.
     */
    public static AdEligibility getInstance(Context p_InContext) {
        appContext = p_InContext;
        return instance;
    }

    public boolean isWifiOrMobileConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connManager.getAllNetworkInfo();
        boolean wifi = false;
        boolean mobile = false;
        for (NetworkInfo netInfo : info) {
            // Type names are compared ignoring case; a network of any other type never changes the
            // result.
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifi = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobile = true;
        }
        if (wifi || mobile) {
            return true;
        }
        return false;
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network means no network, giving false; otherwise it must be both
            // available and connected.
            connected = activeNetwork != null && activeNetwork.isAvailable()
                    && activeNetwork.isConnected();
            return connected;

        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());

        }
        // Reached only after an exception, so this returns the value stored by the last successful
        // call, or false if none succeeded.
        return connected;
    }
}
