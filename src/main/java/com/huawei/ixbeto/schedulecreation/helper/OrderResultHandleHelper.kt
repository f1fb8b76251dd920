/*
 * Opens the system calendar's insert screen from a server order result, and shows short toasts for
 * calendar, handling and network failures. jumpToCalendar asks the injected factory for a builder
 * and gets an insert intent from it. It then starts that intent with the application context and
 * calls showCalendarErrorToast only when the start reports false. isNeedShowDateSelectDialog
 * checks whether the order still lacks a fixed start time. Each toast method launches its work on
 * the injected UI-qualified scope.
 */
package com.huawei.ixbeto.schedulecreation.helper

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.hitouch.schedulecreation.R
import com.huawei.ixbeto.schedulecreation.bean.OrderResultBean
import com.huawei.ixbeto.schedulecreation.builder.ScheduleInfoBuilderFactory
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * 订单结果返回处理
 */
class OrderResultHandleHelper : KoinComponent {
    /**
     * Resolved by the "Coroutine_Scope_Ui" qualifier; all three toast methods launch into this
     * scope.
     */
    private val uiScope by inject<CoroutineScope>(named("Coroutine_Scope_Ui"))
    private val scheduleInfoBuilderFactory: ScheduleInfoBuilderFactory by inject()

    /**
     * 跳转到系统日历
     * @param context 上下文
     * @param orderResultBean 服务器返回订单信息
     */
    fun jumpToCalendar(context: Context, orderResultBean: OrderResultBean?): Boolean? {
        if (orderResultBean == null) {
            Logger.info("OrderResultHandleHelper", "doJumpToCalendar, orderResultBean is null")
            return false
        }
        // The factory may return null, and then both the intent and jumpResult stay null.
        val scheduleInfoBuilder = scheduleInfoBuilderFactory.createScheduleInfoBuilder(orderResultBean)
        val insertIntent: Intent? = scheduleInfoBuilder?.buildInsertIntent()
        // jumpResult is null when there is no intent or no application context, so only an
        // explicit false from startActivity counts as a failure here.
        val jumpResult = insertIntent?.let { intent ->
            BaseAppUtil.getContext()?.let { appContext ->
                return@let SystemServiceUtil.startActivity(appContext, intent)
            }
        }
        // A null result skips the toast and is returned as null, unlike the false returned for a
        // null order.
        if (jumpResult == false) {
            showCalendarErrorToast(context)
        }
        Logger.info("OrderResultHandleHelper", "doJumpToCalendar, jump result: $jumpResult")
        return jumpResult
    }

    /**
     * 是否需要弹出日期选择对话框
     * @param orderResultBean 服务器返回订单信息
     */
    fun isNeedShowDateSelectDialog(orderResultBean: OrderResultBean?): Boolean {
        // A dialog is needed only when startTime is 0 and timeList has at least one entry; for
        // example, startTime 0 with an empty list gives false.
        val isNeed = orderResultBean != null
            && orderResultBean.startTime == 0L
            && orderResultBean.timeList?.isNotEmpty() == true
        if (isNeed) {
            Logger.info("OrderResultHandleHelper", "isNeedShowDateSelectDialog, need show dialog")
        }
        return isNeed
    }

    /**
     * 显示打开日历异常toast
     * @param context 上下文
     */
    fun showCalendarErrorToast(context: Context) {
        uiScope.launch {
            // A new HwToast is resolved on each call, with the given context passed as its
            // parameter.
            val hwToast by inject<HwToast> { parametersOf(context) }
            hwToast.showTipDefault(R.string.jump_calendar_error_text, Toast.LENGTH_SHORT)
        }
    }

    fun showHandleErrorToast(context: Context) {
        uiScope.launch {
            val hwToast by inject<HwToast> { parametersOf(context) }
            hwToast.showTipDefault(R.string.handle_error_retry, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 显示网络异常toast
     */
    fun showNetErrorToast(context: Context) {
        uiScope.launch {
            val hwToast by inject<HwToast> { parametersOf(context) }
            hwToast.showTipDefault(R.string.network_error_retry, Toast.LENGTH_SHORT)
        }
    }
}
