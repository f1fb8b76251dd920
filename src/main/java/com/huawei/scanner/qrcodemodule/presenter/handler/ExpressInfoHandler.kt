/*
 * Turns scanned text into an intent for an express package, or hands the scan to the cloud
 * handler. handle asks CodeExpressInfoQuery for a package, and ExpressUtil.handleResult decides
 * whether that result is used here. If it is, a jump intent is built through either the ability
 * route or the instant-app route. If neither route yields an intent, a local result intent
 * carrying the package as JSON is used instead. Every helper comes from Koin at the point of use,
 * so no state is kept between calls.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent

import com.huawei.scanner.basicmodule.util.business.FaServiceCenter
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.codeexpress.httpconnect.CodeExpressInfoQueryRequest
import com.huawei.scanner.qrcodemodule.codeexpress.mode.CodeExpressInfoQuery
import com.huawei.scanner.qrcodemodule.util.ExpressFaHelper
import com.huawei.scanner.qrcodemodule.util.InstantIntentProcessor

import app.express.ExpressPackage
import app.express.ExpressUtil
import app.util.JsonUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ExpressInfoHandler(
        private val cloudInfoHandler: CloudInfoHandler,
        private val mText: String,
        private val codeScanStatus: CodeScanStatus
) : CommonHandler(), KoinComponent {

    companion object {
        private const val TAG = "ExpressInfoHandler"
    }

    /**
     * Both checks must pass, the ability center must be supported and the helper must accept this
     * package; if either fails, getInstantIntent takes the instant-app route.
     */
    private fun isNeedFaIntent(expressPackage: ExpressPackage): Boolean {
        val expressFaHelper by inject<ExpressFaHelper>()
        val faServiceCenter by inject<FaServiceCenter>()
        return (faServiceCenter.isSupportAbilityCenter()) && expressFaHelper.isSupportJumpFa(expressPackage)
    }

    /**
     * Can return null when the processor has no intent for the item, and handle then falls back to
     * getLocalIntent.
     */
    private fun getInstantIntent(expressPackage: ExpressPackage): Intent? {
        val instantIntentProcessor by inject<InstantIntentProcessor>()
        val intent = if (isNeedFaIntent(expressPackage)) {
            instantIntentProcessor.getExpressIntent(expressPackage.item, null)
        } else {
            instantIntentProcessor.getInstantAppIntent(expressPackage.item)
        }
        return intent
    }

    /**
     * The whole package is serialised with Gson under type "express", so the local result screen
     * receives the query result as JSON.
     */
    private fun getLocalIntent(expressPackage: ExpressPackage): Intent {
        return getResultIntent("express", JsonUtil.getGson().toJson(expressPackage), codeScanStatus)
    }

    override suspend fun handle(): Intent? {
        // Koin builds the query with a new request object as its parameter each time handle runs.
        val codeExpressInfoQuery by inject<CodeExpressInfoQuery>{parametersOf(CodeExpressInfoQueryRequest())}
        val expressPackage = codeExpressInfoQuery.reportCodeResult(mText)
        return if (expressPackage != null) {
            // A null query result and a false handleResult both go to the cloud handler, and in
            // those cases reportCodeResult is not called here.
            if (ExpressUtil.handleResult(expressPackage)) {
                var instantIntent = getInstantIntent(expressPackage)
                // The mode is set before the null check, so an intent from the fallback gets
                // "self-express" instead of "express".
                instantIntent?.putExtra("qrcodeMode", "express")
                if (instantIntent == null) {
                    // 无法生成跳转意图时，回退到本地结果界面
                    instantIntent = getLocalIntent(expressPackage)
                    instantIntent?.putExtra("qrcodeMode", "self-express")
                }
                reportCodeResult(mText, codeScanStatus)
                instantIntent
            } else {
                cloudInfoHandler.handle()
            }
        } else {
            cloudInfoHandler.handle()
        }
    }
}
