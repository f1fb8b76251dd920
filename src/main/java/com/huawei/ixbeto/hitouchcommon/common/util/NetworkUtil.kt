/*
 * Contains two independent helpers. ignoreNetworkChange tells a caller whether a connectivity
 * change lies within one hour of the last one it recorded, and so can be skipped.
 * isNetworkAvailable reports whether the active network is connected. It treats a null context, no
 * active network, or a disconnected one as unavailable, logging a warning in each case.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.Context
import android.net.ConnectivityManager
import app.log.Logger
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

/**
 * 网络帮助类。
 **/
object NetworkUtil {
    // 1 hour
    private const val NETWORK_INTERVAL_TIME = 3600 * 1000

    private const val TAG = "NetworkUtil"

    /**
     * 判断网络切换广播是否可以忽略。
     * 切换时间和上次时间间隔大于一小时，就不忽略。
     *
     * @param lastConnectChangeTime 上次连接切换时间
     * @return boolean 广播是否忽略
     */
    @JvmStatic
    fun ignoreNetworkChange(lastConnectChangeTime: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        Logger.debug(TAG, "ignoreNetworkChange(): currentTime is ${SimpleDateFormat.getDateTimeInstance().format(Date(currentTime))}, " +
                "lastConnectChangeTime is ${SimpleDateFormat.getDateTimeInstance().format(Date(lastConnectChangeTime))}")
        // abs makes a last time that lies in the future count the same as one in the past. For
        // example, 30 minutes ago gives 1,800,000 < 3,600,000, so the change is ignored; exactly
        // one hour apart is not ignored.
        val isIgnore = abs(currentTime - lastConnectChangeTime) < NETWORK_INTERVAL_TIME
        Logger.debug(TAG, "isIgnore:$isIgnore")
        return isIgnore
    }

    /**
     * 检测网络时候可用
     *
     * @param context 上下文
     * @return 检测结果
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context returns false before any system service is looked up.
        context ?: let {
            Logger.warn(TAG, "context is null, ignore.")
            return false
        }
        // Uses the application context to get the ConnectivityManager, whatever kind of context
        // the caller passed.
        val cm = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // A null activeNetworkInfo, meaning there is no active network, fails this check and is
        // reported as unavailable.
        return if (networkInfo?.isConnected == true) {
            true
        } else {
            Logger.warn(TAG, "network is unavailable, ignore.")
            false
        }
    }
}
