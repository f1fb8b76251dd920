package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The images of the text page's cards, which Glide loads: before new cards are fetched the loads
 * still running are dropped (Glide starts again those that a shown card still asks for), and
 * before cards are rebuilt the images kept in memory are let go. Glide takes both on the main
 * thread. A shown hot words card's provider image is reported with its style (coupon or product).
 */
class CardImageLoader {
    private val context: Context = BaseAppUtil.getContext()

    fun cancelLoading() {
        onMainThread {
            val requests = Glide.with(context)
            requests.pauseAllRequests()
            requests.resumeRequests()
        }
    }

    fun clearCache() {
        onMainThread { Glide.get(context).clearMemory() }
    }

    fun loadProviderImage(provider: String, style: String) {
        NativeCardReporter().reportProviderStyle(provider, style)
    }

    private fun onMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            Handler(Looper.getMainLooper()).post(action)
        }
    }
}
