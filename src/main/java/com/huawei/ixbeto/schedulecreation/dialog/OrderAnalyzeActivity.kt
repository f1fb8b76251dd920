/*
 * Reads a screenshot path or a serialized order result from the launching intent and turns it into
 * a calendar entry. The user agreement is checked first; if that check opens an agreement screen,
 * the work resumes only when that screen returns a result. For the bubble source, the bitmap is
 * sent for cloud order analysis while it is reported in parallel, and the result is built into an
 * OrderResultBean. That bean then either opens a date-select dialog or jumps straight to the
 * calendar. State shared across lifecycle callbacks is kept in source, allowed, bitmap and dialog,
 * and onPause and onDestroy finish the screen and clean it up.
 */
package com.huawei.ixbeto.schedulecreation.dialog

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.huawei.calendarbubble.dto.OrderResult
import com.huawei.hag.abilitykit.proguard.ActivityLauncher
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ScheduleCreationActivityHelper
import com.huawei.hag.abilitykit.proguard.ScheduleCreationDetect
import com.huawei.hag.abilitykit.proguard.ScheduleCreationHelper
import com.huawei.hag.abilitykit.proguard.ScheduleCreationTimeRecorder
import com.huawei.hag.abilitykit.proguard.TriggerTypeRecorder
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import com.huawei.ixbeto.schedulecreation.bean.OrderResultBean
import com.huawei.ixbeto.schedulecreation.builder.OrderResultBeanBuilder
import com.huawei.ixbeto.schedulecreation.engine.OrderAnalyzeHandleErrorException
import com.huawei.ixbeto.schedulecreation.engine.OrderAnalyzeNetworkErrorException
import com.huawei.ixbeto.schedulecreation.helper.OrderResultHandleHelper
import com.huawei.ixbeto.schedulecreation.reporter.OrderImageHuaShanReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Implementing KoinComponent lets the `by inject()` fields below resolve lazily on first access,
 * not at construction.
 */
class OrderAnalyzeActivity : ExitAndFusionStatusObserveActivity(), KoinComponent {

    private val resultBeanBuilder: OrderResultBeanBuilder by inject()

    private val userAgreementApi: UserAgreementApi by inject()

    private val resultHandleHelper: OrderResultHandleHelper by inject()

    /**
     * Built with the application context as its parameter, and first resolved inside
     * getOrderInfoFromCloudWithImg.
     */
    private val scheduleCreationDetectEngine: ScheduleCreationDetect by inject { parametersOf(BaseAppUtil.getContext()) }

    private val resourceReleaser: ScheduleCreationHelper by inject()

    private val imageReporter: OrderImageHuaShanReporter by inject()

    private val activityStarter: ActivityLauncher by inject()
    
    private val resultWaiter: ScheduleCreationTimeRecorder by inject()

    /**
     * Decoded in onCreate from the path extra. It stays null when the path is blank or decoding
     * fails, and handleBitmap then finishes at once.
     */
    private var bitmap: Bitmap? = null

    /**
     * Selects the flow in onCreate and onActivityResult. A missing extra leaves it empty, which
     * matches neither constant.
     */
    private var source: String = ""

    /**
     * False while an agreement screen is pending. onActivityResult sets it to true on
     * RESULT_ACTIVE, and onPause closes the bubble flow only once it is true.
     */
    private var allowed = false;

    /**
     * Kept so that onDestroy can dismiss a dialog that is still showing.
     */
    private var dialog: AlertDialog? = null

    companion object {
        private const val TAG = "OrderAnalyzeActivity"

        private const val EXTRA_ORDER_RESULT_BEAN: String = "order_result_bean_key"

        private const val EXTRA_BITMAP: String = "bitmap_path_key"

        private const val EXTRA_SOURCE: String = "schedule_creation_source_key"

        private const val SCHEDULE_CREATION_BUBBLE = "schedule_creation_bubble"

        private const val SCHEDULE_CREATION_ACTION = "schedule_creation_action"

        private const val FROM_LITE_DETECTION = "start_from_lite_detection"

        private const val UNKNOWN = "unknown"

        /**
         * Both request codes lead to the same handling in onActivityResult.
         */
        private const val REQUEST_CODE_ORDER_ANALYZE = 7000

        private const val REQUEST_CODE_NATIONALITY_AGREEMENT = 7001

        private const val RESULT_ACTIVE = 101

        private const val RESULT_FINISH_IXBETO = 100
    }

    /**
     * Every failure path returns null after showing a toast: a null result or a handle error gives
     * the handle-error toast, and a network error gives the net-error toast. Any other exception
     * type propagates to the caller.
     */
    private suspend fun getOrderInfoFromCloudWithImg(bitmap: Bitmap): OrderResult? {
        Logger.log(TAG, "getOrderInfoFromCloudWithImg")
        return try {
            val result = withContext(Dispatchers.IO) { scheduleCreationDetectEngine.getOrderInfoFromCloudWithImg(bitmap) }
            if (result == null) {
                resultHandleHelper.showHandleErrorToast(this@OrderAnalyzeActivity)
            }
            result
        } catch (exception: OrderAnalyzeNetworkErrorException) {
            Logger.log(TAG, "getOrderInfoFromCloudWithImg, OrderAnalyzeNetworkErrorException")
            resultHandleHelper.showNetErrorToast(this@OrderAnalyzeActivity)
            null
        } catch (exception: OrderAnalyzeHandleErrorException) {
            Logger.log(TAG, "getOrderInfoFromCloudWithImg, OrderAnalyzeHandleErrorException")
            resultHandleHelper.showHandleErrorToast(this@OrderAnalyzeActivity)
            null
        }
    }

    /**
     * Runs the whole bubble pipeline in one IO coroutine in lifecycleScope, so it is cancelled
     * when the activity is destroyed.
     */
    private fun handleBitmap() {
        Logger.log(TAG, "handleBitmap")
        TriggerTypeRecorder.setTriggerType("SCREENSHOT")
        lifecycleScope.launch(Dispatchers.IO) {
            // A local copy lets the nullable var smart-cast for the rest of the coroutine.
            val bitmap = bitmap
            if (bitmap == null) {
                Logger.log(TAG, "handleBitmap, bitmap is null")
                finish()
                return@launch
            }

            // Reporting starts before the cloud call, so the two run concurrently.
            val uploadJob = lifecycleScope.async(Dispatchers.IO) { imageReporter.reportBitmap(bitmap) }

            val orderResult = getOrderInfoFromCloudWithImg(bitmap)
            if (orderResult == null) {
                finish()
                return@launch
            }

            // The bean is built before awaiting the report, which keeps the overlap as long as
            // possible.
            val resultBean = resultBeanBuilder.buildOrderResultBean(orderResult, bitmap)

            // The dialog or jump waits until reporting completes, and an exception from
            // reportBitmap is rethrown here.
            uploadJob.await()

            val needShowDialog = resultHandleHelper.isNeedShowDateSelectDialog(resultBean)
            if (needShowDialog) {
                showDateSelectDialog(resultBean)
            } else {
                // Only a false result finishes the activity; otherwise it stays open.
                if (resultHandleHelper.jumpToCalendar(this@OrderAnalyzeActivity, resultBean) == false) {
                    finish()
                }
            }

            // Reached after either branch, including the one where finish() was just called.
            resultWaiter.waitForResult()
        }
    }

    /**
     * The order matters: missing agreement is checked before an updated statement. Each failing
     * branch opens a screen and returns false, and processing resumes from onActivityResult.
     */
    private fun isAllowGetOrderInfo(): Boolean {
        return when {
            !userAgreementApi.isTermsAgreed() -> {
                Logger.log(TAG, "isAllowGetOrderInfo, user not agree")
                launchStartActivity()
                false
            }
            // The terms were agreed before; an updated statement has to be agreed again
            userAgreementApi.isTermsUpdated(this@OrderAnalyzeActivity.contentResolver) -> {
                Logger.log(TAG, "isAllowGetOrderInfo, privacy statement update")
                launchAgreementActivity()
                false
            }
            else -> true
        }
    }

    /**
     * Switches to Main because handleBitmap calls it from an IO coroutine. A null bean or a
     * finishing activity returns without finishing, leaving the activity open.
     */
    private fun showDateSelectDialog(orderResultBean: OrderResultBean?, ): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            Logger.log(TAG, "showDateSelectDialog")
            val activity = this@OrderAnalyzeActivity
            if (orderResultBean == null || activity.isFinishing()) {
                Logger.log(TAG, "showDateSelectDialog, orderResultBean is null or activity is finishing")
                return@launch
            }
            // A new helper is injected on each call, with this activity as its parameter.
            val dateSelectDialog: ScheduleCreationActivityHelper by inject { parametersOf(activity) }
            // A null timeList leaves dialog null, but the click listener is still installed.
            dialog = orderResultBean.timeList?.let { dateSelectDialog.createDialog(it) }
            dateSelectDialog.setDialogClickListener(object : ScheduleCreationActivityHelper.DialogClickListener {
                // 只关闭浮窗
                override fun onNegativeButtonClicked() {
                    Logger.log(TAG, "onNegativeButtonClicked")
                    finish()
                }

                // The jump result is ignored, and the activity finishes after any non-null item.
                override fun onItemClickedTitle(itemText: String?) {
                    Logger.log(TAG, "onItemClickedTitle")
                    if (itemText == null) {
                        Logger.log(TAG, "onItemClickedTitle, itemText is null")
                        return
                    }

                    resultBeanBuilder.updateOrderResultBean(orderResultBean, itemText)
                    resultHandleHelper.jumpToCalendar(activity, orderResultBean)
                    finish()
                }

                override fun onKeyClicked() {
                    Logger.log(TAG, "onKeyClicked")
                    finish()
                }
            })
        }
    }

    /**
     * Uses the platform startActivityForResult, whereas the start screen goes through
     * activityStarter. Both results come back under separate request codes.
     */
    private fun launchAgreementActivity() {
        val intent = userAgreementApi.getAgreementActivityIntent(this, UNKNOWN)
        startActivityForResult(intent, REQUEST_CODE_NATIONALITY_AGREEMENT)
    }

    private fun launchStartActivity() {
        val intent = userAgreementApi.getStartActivityIntent(this, FROM_LITE_DETECTION)
        activityStarter.launch(this@OrderAnalyzeActivity, intent, REQUEST_CODE_ORDER_ANALYZE)
    }

    /**
     * Both agreement flows share one outcome: RESULT_ACTIVE resumes processing, and anything else,
     * including a cancel, reports RESULT_FINISH_IXBETO and closes.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log(TAG, "onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored here.
        when (requestCode) {
            REQUEST_CODE_ORDER_ANALYZE, REQUEST_CODE_NATIONALITY_AGREEMENT -> {
                if (resultCode == RESULT_ACTIVE) {
                    allowed = true
                    // Any source other than the action, including an empty one, starts the bitmap
                    // flow. The action source already showed its dialog in onCreate.
                    if (source != SCHEDULE_CREATION_ACTION) {
                        handleBitmap()
                    }
                } else {
                    // A cancel or any code other than RESULT_ACTIVE closes the activity with this
                    // code.
                    setResult(RESULT_FINISH_IXBETO)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(TAG, "onCreate start")
        super.onCreate(savedInstanceState)
        // Touching outside the dialog-styled window does not close it, so analysis is not cut off.
        setFinishOnTouchOutside(false)

        source = IntentExtraUtil.getStringExtra(intent, EXTRA_SOURCE, "")
        val orderResultBeanJson = IntentExtraUtil.getStringExtra(intent, EXTRA_ORDER_RESULT_BEAN, "")
        val bitmapPath = IntentExtraUtil.getStringExtra(intent, EXTRA_BITMAP, "")
        // Parsed for every source but used only in the action branch.
        val orderResultBean = GsonUtils.fromJson(orderResultBeanJson, OrderResultBean::class.java)

        if (!bitmapPath.isBlank()) {
            bitmap = BitmapFactory.decodeFile(bitmapPath)
        }

        // Runs for every source, so the action flow can also open an agreement screen.
        allowed = isAllowGetOrderInfo()

        // The action source shows its dialog even when not allowed. A bubble source that is not
        // allowed does nothing until onActivityResult.
        when {
            source == SCHEDULE_CREATION_BUBBLE && allowed -> {
                Logger.log(TAG, "onCreate, source is bubble, allow to get order info")
                handleBitmap()
            }
            source == SCHEDULE_CREATION_ACTION -> {
                Logger.log(TAG, "onCreate, source is action")
                showDateSelectDialog(orderResultBean)
            }
        }
    }

    override fun onDestroy() {
        Logger.log(TAG, "onDestroy")
        super.onDestroy()
        // With no application context, the method returns before the image cleanup and before
        // dismissing the dialog.
        val context = BaseAppUtil.getContext() ?: return
        resourceReleaser.deleteOldImage(context)
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    override fun onPause() {
        Logger.log(TAG, "onPause")
        super.onPause()
        // While an agreement screen is open, allowed is false, so that pause does not finish.
        // Later pauses in the bubble flow, such as leaving for the calendar, do.
        if (allowed && source == SCHEDULE_CREATION_BUBBLE) {
            Logger.log(TAG, "onPause, finish")
            finish()
        }
    }
}
