package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.log.Logger

/**
 * An article pushed on the digest pipe: a saved page changed in the cloud, so the lists of saved
 * pages load again.
 */
class DigestPushHandler private constructor() {
    fun handleArticlePush(context: Context, articleId: String) {
        Logger.info(TAG, "article pushed: $articleId")
        ReadLaterRefreshHelper.notifyDataChanged(context)
    }

    companion object {
        private const val TAG = "DigestPushHandler"
        private val INSTANCE = DigestPushHandler()

        @JvmStatic
        fun getInstance(): DigestPushHandler = INSTANCE
    }
}
