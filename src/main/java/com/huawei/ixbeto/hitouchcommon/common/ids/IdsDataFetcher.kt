/*
 * Logs each call and does nothing else: getIdsRule ignores ruleName and always returns a new empty
 * list, and idsFetcherInit keeps no state.
 */
package com.huawei.ixbeto.hitouchcommon.common.ids

import android.content.Context
import app.log.Logger

class IdsDataFetcher(private val context: Context) {

    fun getIdsRule(ruleName: String): List<String> {
        Logger.logInfo(TAG, "getIdsRule")
        return listOf()
    }

    fun idsFetcherInit() {
        Logger.logInfo(TAG, "idsFetcherInit")
    }

    companion object {
        private const val TAG = "IdsDataFetcher"
    }
}
