/*
 * Turns a single tap on the top banner image into TextBannerFragment.unlockThenClick, passing the
 * same image so the fragment can find that banner's content.
 */
package com.huawei.ixbeto.textdetectmodule.banner

import android.widget.ImageView
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import app.log.Logger

/**
 * 卡片点击监听类
 */
internal class TopBannerTapListener(
    private val textBannerFragment: TextBannerFragment,
    private val topBannerView: ImageView
) : GestureTapListener(MAX_TIME_CLICK_BANNER) {

    override fun onSingleTap() {
        Logger.info(TAG, BANNER_CLICK_HINT)
        textBannerFragment.unlockThenClick(topBannerView)
    }

    companion object {
        private const val TAG = "TextBannerFragment"
        private const val BANNER_CLICK_HINT = "click top banner"
        private const val MAX_TIME_CLICK_BANNER = 400L
    }
}
