package com.huawei.ixbeto.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Util class checks on Network status for IxbeTo
 *
 */
public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getSimpleName();

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private static final long NETWORK_INTERVAL_TIME = 60 * 60 * 1000L;

    /**
     * is network aviable
     *
     * @param context context
     * @return true:network is available false:network is unavaiable
     */
    public static boolean isNetworkAvailable(final Context context) {
        boolean isInternetAvailable = false;
        if (context == null) {
            LogUtil.w(TAG, "context is null, ignore.");
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            LogUtil.w(TAG, "connectivityManager is null, ignore.");
            return false;
        }
        // Only the active network is checked. True means it reports a connection; reachability of
        // any server is not tested.
        NetworkInfo activedNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activedNetworkInfo != null && activedNetworkInfo.isConnected()) {
            isInternetAvailable = true;
        } else {
            LogUtil.w(TAG, "network is unavailable, ignore.");
        }
        return isInternetAvailable;
    }

    /**
     * check if time interval between current time and before time is less than 1h
     *
     * @param lastConnectChangeTime before time
     * @return true if interval<1h;false if interval>=1h
     */
    public static boolean ignoreNetworkChange(final long lastConnectChangeTime) {
        boolean isIgnore = true;
        long currentTime = System.currentTimeMillis();
        // Both dates are formatted even when debug logging is off, because the string is built
        // before LogUtil.d checks its switch.
        LogUtil.d(TAG, "ignoreNetworkChange(): currentTime is " + SimpleDateFormat.getDateTimeInstance().format(new Date(currentTime))
                        + ", lastConnectChangeTime is " + SimpleDateFormat.getDateTimeInstance().format(new Date(lastConnectChangeTime)));
        // The absolute value lets a timestamp ahead of the current clock count by its distance. A
        // gap of exactly one hour returns false.
        if (Math.abs(currentTime - lastConnectChangeTime) >= NETWORK_INTERVAL_TIME) {
            isIgnore = false;
        }
        LogUtil.d(TAG, "isIgnore:" + isIgnore);
        return isIgnore;
    }

}
