/*
 * Reads a list of strings from a bundled asset file through AssetsPackages on first use, logging
 * before and after the load.
 */
package com.huawei.ixbeto.policy.touch

import android.content.Context
import com.huawei.hag.abilitykit.proguard.AssetsPackages
import app.log.Logger
import org.koin.core.component.KoinComponent

class AiCaptionPolicy(context: Context) : KoinComponent {
    /**
     * The default synchronized lazy delegate runs the load on first access only and then keeps
     * that result for this instance.
     */
    private val whiteList: List<String> by lazy {
        loadWhiteList(context, "config/aicaptionsupportlist.json")
    }

    private fun loadWhiteList(context: Context, whiteListFilePath: String): List<String> {
        Logger.info(TAG, "loadingWhiteList")
        val whiteList: List<String> = AssetsPackages.loadAssetsPackageList(context, whiteListFilePath)
        Logger.info(TAG, "loadingWhiteList finish")
        return whiteList
    }

    companion object {
        private const val TAG = "AiCaptionPolicy"
    }

}
