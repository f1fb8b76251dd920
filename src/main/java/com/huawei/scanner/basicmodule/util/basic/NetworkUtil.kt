package com.huawei.scanner.basicmodule.util.basic

import android.content.Context
import android.net.ConnectivityManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.net.URLEncoder

/**
 * Network state of the app's context, and URI encoding for links handed on in a query.
 */
object NetworkUtil {
    /**
     * Whether the active network is connected.
     */
    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val manager = BaseAppUtil.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Percent-encodes the text as one URI component (spaces as %20).
     */
    @JvmStatic
    fun encodeUriComponent(text: String): String {
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20")
    }
}
