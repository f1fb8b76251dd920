/*
 * Callback that ignores its second and third arguments and only logs the result code it gets.
 */
package com.huawei.ixbeto.immersive.viewmodel

import app.log.Logger

private const val TAG = "SelectionFragmentViewRefineRefactor"

object ShareSelectWordsCallback : (Int, Int, Any?) -> Unit {
    override fun invoke(ret: Int, extra: Int, extra2: Any?) {
        Logger.logInfo(TAG, "share select words, ret: $ret")
    }
}
