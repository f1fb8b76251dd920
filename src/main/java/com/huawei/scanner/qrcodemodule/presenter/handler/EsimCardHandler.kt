/*
 * Builds an explicit intent for the eSIM manager's add-profile check. It passes the inherited code
 * unchanged in the esim_text_value extra, together with the position rect and the text-mode
 * display extras.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import app.log.Logger

/**
 * the esim card handler.
 *
 */
class EsimCardHandler(codeStr: String, positionRect: Rect) : CommonHandler(codeStr, positionRect) {
    /**
     * agency implement handlerResult generate the object
     *
     * @return Object handlerResult object
     */
    override suspend fun handle(): Intent? {
        Logger.logInfo(TAG, "handle")
        var intent = Intent(SUPPORTED_ADD_PROFILE_ACTION)
        intent.setPackage(PACKAGE_ESIM_ADD_PRFOILES)
        intent.putExtra("qrcodeMode", "text")
        intent.putExtra("full_screen_page_type", 1)
        intent.putExtra("isText", true)
        intent.putExtra("QrcodeRect", mPositionRect)
        intent.putExtra("esim_text_value", code)
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity forward and
        // finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    /**
     * Always false, so no further step follows this handler's intent.
     */
    override fun hasExtraStep(): Boolean {
        return false
    }

    companion object {
        /**
         * action
         */
        const val SUPPORTED_ADD_PROFILE_ACTION = "com.huawei.esimmanager.action.CHECK_ADD_PROFILE"
        const val PACKAGE_ESIM_ADD_PRFOILES = "com.huawei.esimmanager"
        private const val TAG = "EsimCardHandler"
    }
}
