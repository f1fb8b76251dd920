/*
 * Links translate content updates to a controller and an operator that arrive through the binder
 * callbacks. Scrolling and compare-scroll forward to the controller, and stopOperator forwards to
 * the operator. Each call does nothing until its matching bind call has stored the target.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.CardInput
import com.huawei.hag.abilitykit.proguard.CompareScrollHelper
import com.huawei.hag.abilitykit.proguard.DefaultTranslateDataSource
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TranslateController
import com.huawei.hag.abilitykit.proguard.TranslateControllerBinder
import com.huawei.hag.abilitykit.proguard.TranslateContentListener
import com.huawei.hag.abilitykit.proguard.TranslateDataSource
import com.huawei.hag.abilitykit.proguard.TranslateOperator
import com.huawei.hag.abilitykit.proguard.TranslateOperatorBinder

/**
 * FullScreenTranslatePresenter
 *
 */
class FullScreenTranslatePresenter: TranslateContentListener,
    TranslateOperatorBinder,
    TranslateControllerBinder {

    private  var controller: TranslateController? = null

    private var operator: TranslateOperator? = null

    override fun updateContent(selectData: CardInput) {
        Logger.info(TAG, "updateContent")
        // selectData is not read here; any update simply makes the controller refresh.
        controller?.refresh()
    }

    override fun bindOperator(pOperator: TranslateOperator) {
        operator = pOperator
    }

    fun stopOperator() {
        operator?.stop()
    }

    fun startCompareScrollTranslate(activity: Activity) {
        // The lambda starts the helper's compare scroll for this activity, and the controller
        // decides when it runs.
        controller?.startCompareScroll {
            CompareScrollHelper.startCompareScroll(activity, null, true)
        }
    }

    fun scrollToPosition(position: Int) {
        controller?.scrollTo(position)
    }

    override fun createDataSource(): TranslateDataSource {
        // Each call returns a new DefaultTranslateDataSource and keeps no reference to it.
        return DefaultTranslateDataSource()
    }

    override fun bindController(controller: TranslateController) {
        this.controller = controller
    }

    companion object {
        private const val TAG = "FullScreenTranslatePresenter"
    }
}
