/*
 * Opens an app card in one of two ways. When the app data supports deep links, it sends a
 * launch-app URI to NativeJumpActivityStrategy. Otherwise it passes the card's plain URL to the
 * injected CardUrlResolver.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation

import android.content.Context
import android.net.Uri
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.AppData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.encodeUri
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NormalCardController : KoinComponent {
    private val jumpStrategy: NativeJumpActivityStrategy by inject()
    private val thirdUrlStrategy: CardUrlResolver by inject()

    fun openDeepLink(context: Context, appData: AppData) {
        Logger.info(TAG, "directOpenApp")
        val deepLink = appData.deepLink.encodeUri()
        // The package name is URL-encoded here, while the deep link is encoded by encodeUri before
        // it is appended as the url parameter.
        val uri = "hiaction://com.huawei.hiaction/launchapp?pkg=" +
                "${Uri.encode("${appData.packageName}")}&url=$deepLink"
        jumpStrategy.jumpWithAction(context, uri)
    }

    fun openApp(context: Context, appData: AppData) {
        Logger.info(TAG, "openApp")
        Logger.debug(TAG, appData.toString())
        // The path taken depends on isSupportDeepLink evaluated with the passed context.
        if (appData.isSupportDeepLink(context)) {
            openDeepLink(context, appData = appData)
        } else {
            thirdUrlStrategy.jumpToUrl(context, appData.url)
        }
    }

    companion object {
        private const val TAG = "NormalCardController"
    }
}
