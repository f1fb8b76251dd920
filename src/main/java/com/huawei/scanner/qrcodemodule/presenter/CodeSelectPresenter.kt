/*
 * Drives the screen where the user picks one of several scanned codes shown over the captured
 * bitmap. At construction it reads the code list from the intent and scales each code's rect in
 * place from bitmap to screen coordinates. updateContent fills a rect-to-code map and passes the
 * bitmap and rects to the view. processSelectedCode looks up the tapped rect in that map, so it
 * only finds a code after updateContent has run. It then hands the code to QrcodeProcessor,
 * removes the fragment and reports a numeric outcome to the preview presenter; the view is always
 * cast to Fragment.
 */
package com.huawei.scanner.qrcodemodule.presenter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import com.huawei.android.os.VibratorEx
import com.huawei.common.paycodescan.PayFrom
import com.huawei.scanner.basicmodule.sound.SoundPoolPlayer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.entities.UriInfo
import com.huawei.scanner.codescanmodule.entities.WeChatAppletInfo
import com.huawei.scanner.paymodule.PayInterception
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.contract.CodeSelectContract
import com.huawei.scanner.qrcodemodule.qrcode.checker.HonorPcAssistantIntentChecker
import com.huawei.scanner.qrcodemodule.qrcode.view.QrCodePreviewPresenter
import com.huawei.scanner.qrcodemodule.util.BitmapPointMapper
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import com.huawei.scanner.qrcodemodule.view.CodeSelectBigDataReporter
import com.huawei.scanner.qrcodemodule.view.CodeSelectIntentParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 多码选择的Presenter
 */
class CodeSelectPresenter(private val view: CodeSelectContract.View, private val codeIntent: Intent,
        private val qrCodePreviewPresenter: QrCodePreviewPresenter, private val coroutineScope: CoroutineScope) :
        CodeSelectContract.Presenter, KoinComponent {

    companion object {
        private const val TAG = "CodeSelectPresenter"
    }

    /**
     * Created on the first selection that yields a launchable intent, then reused for later
     * selections.
     */
    private var payInterception: PayInterception? = null

    /**
     * Computed while the object is constructed, so every later use sees rects already scaled to
     * screen coordinates.
     */
    private val codeInfoList: ArrayList<CodeScanInfo> = getExtractRectList(codeIntent)

    // 存放识别出来的Rect和CodeScanInfo的对应关系
    private val codeScanInfoMap: MutableMap<Rect, CodeScanInfo> = mutableMapOf()

    private val bigDataReporter: CodeSelectBigDataReporter by lazy { get() }

    private val vibratorEx: VibratorEx by inject()

    /**
     * Codes without a rect are skipped. Rect equality compares coordinates, so two codes with
     * identical rects share one key and the later one wins. Repeated calls overwrite the same
     * keys.
     */
    private fun cacheCodeScanInfoMap() {
        Logger.logInfo(TAG, "cacheCodeScanInfoMap")
        for (info in codeInfoList) {
            val rect = info.positionRect ?: continue
            codeScanInfoMap.put(rect, info)
        }
    }

    /**
     * 根据当前的图片大小计算Rect放大的比例
     */
    private fun changeRectScale(list: ArrayList<CodeScanInfo>) {
        // Without a bitmap the rects stay in bitmap coordinates.
        val bitmap = BitmapUtil.getBitmap() ?: return
        val scale: Float = BitmapPointMapper.getBitmapToScreenScale(BaseAppUtil.getContext(), bitmap)
        list.forEach {
            val rect = it.positionRect
            Logger.logInfo(TAG, "changeRectScale rect:$rect")
            // Scales the rect in place, and toInt truncates. For example, with a scale of 2.5 a
            // left of 41 becomes 102 (from 102.5) and a right of 100 becomes 250.
            rect?.apply {
                left = (left * scale).toInt()
                right = (right * scale).toInt()
                top = (top * scale).toInt()
                bottom = (bottom * scale).toInt()
            }
        }
    }

    /**
     * The lookup matches by coordinates, so the caller must pass a rect equal to one of the scaled
     * rects given to the view.
     */
    private fun getCodeInfoByRect(rect: Rect): CodeScanInfo? {
        return codeScanInfoMap.get(rect)
    }

    private fun getCodeScanStatus(intent: Intent) = (intent.getParcelableExtra<Parcelable>("scanQrCodeStatus")
            as CodeScanStatus)

    private fun getExtractRectList(intent: Intent): ArrayList<CodeScanInfo> {
        Logger.logInfo(TAG, "getExtractRectList")
        // Uses a local Koin delegate because this runs from a property initializer during
        // construction.
        val intentParser: CodeSelectIntentParser by inject()
        val codeScanInfoList = intentParser.getCodeScanInfo(intent)
        changeRectScale(codeScanInfoList)
        return codeScanInfoList
    }

    /**
     * Keeps the order of codeInfoList and drops codes without a rect, so its size can be smaller
     * than the number of codes.
     */
    private fun getRectList(): List<Rect> {
        Logger.logInfo(TAG, "getRectList")
        val list = arrayListOf<Rect>()
        codeInfoList.forEach { codeScanInfo ->
            if (codeScanInfo.positionRect != null) {
                list.add(codeScanInfo.positionRect!!)
            }
        }
        return list
    }

    private fun isNeedPlaySound(): Boolean {
        // Sound can only be suppressed when exactly one code was found. With two or more codes it
        // always plays.
        val isNeedPlay = if (codeInfoList.size == 1) {
            // 扫描出来为分享小程序的码，不需要播放声音
            when (val scanInfo = codeInfoList.get(0)) {
                is UriInfo -> !WeiXinUtil.isWeiXinCode(scanInfo.uri, getCodeScanStatus(codeIntent).thirdRequest)
                is WeChatAppletInfo -> false
                else -> true
            }
        } else true
        return isNeedPlay
    }

    /**
     * Does nothing if the fragment is no longer attached to an activity.
     */
    private fun removeFragment() {
        (view as Fragment).activity?.supportFragmentManager?.beginTransaction()?.remove(view as Fragment)?.commit()
    }

    override fun destroy() {
        Logger.logInfo(TAG, "destroy recycleBitmap")
    }

    override fun playSoundAndVibrate(context: Context?) {
        // Runs on the IO dispatcher. Vibration happens on every call, while the sound depends on
        // isNeedPlaySound and a non-null context.
        coroutineScope.launch(Dispatchers.IO) {
            vibratorEx.setHwVibrator("haptic.common.notice2")
            if (isNeedPlaySound()) {
                context?.let { SoundPoolPlayer.play(context, 1) }
            }
        }
    }

    override suspend fun processSelectedCode(rect: Rect) {
        Logger.logInfo(TAG, "processSelectedCode")
        bigDataReporter.reportCodeClicked(codeInfoList.size)
        val qrCode = get<QrcodeProcessor> { parametersOf(BaseAppUtil.getContext()) }
        val selectedCode = getCodeInfoByRect(rect)
        // Returns without removing the fragment or notifying the preview presenter.
        if (selectedCode == null) {
            Logger.error(TAG, "selectedCode is null.")
            return
        }
        val fragment = view as Fragment
        val activity: FragmentActivity? = fragment.activity
        val scanStatus = getCodeScanStatus(codeIntent)
        val intent = qrCode.handleSingleCode(activity, selectedCode, scanStatus, fragment.lifecycleScope)
        // Outcome codes sent to the preview presenter: 3 when a dialog was shown, 0 when there is
        // no intent or no activity, 1 when payment interception applies, 2 when showCodeResult
        // succeeds, otherwise 0.
        when {
            intent == QrcodeProcessor.INTENT_RESULT_SHOW_DIALOG -> {
                removeFragment()
                qrCodePreviewPresenter.onCodeExecuteFinish(3)
            }
            intent == null || activity == null -> {
                removeFragment()
                qrCodePreviewPresenter.onCodeExecuteFinish(0)
            }
            else -> {
                val checker = get<HonorPcAssistantIntentChecker>()
                // Runs before the payment check on every launchable intent.
                checker.check(intent)
                if (payInterception == null) {
                    payInterception = get<PayInterception> { parametersOf(activity, PayFrom.HI_VISION) }
                }
                // When the scan status sets the skip flag, interception is never checked and the
                // result is shown directly.
                val isInterception = !scanStatus.isSkipPayMethodInterception &&
                        (payInterception?.interception(intent) == true)
                if (isInterception) {
                    Logger.logInfo(TAG, "pay method not interception")
                    removeFragment()
                    qrCodePreviewPresenter.onCodeExecuteFinish(1)
                } else {
                    Logger.logInfo(TAG, "pay method interception")
                    val isSkipSuccess = qrCode.showCodeResult(activity, scanStatus)
                    Logger.logInfo(TAG, "isSkipSuccess:$isSkipSuccess")
                    val result = if (isSkipSuccess) 2 else 0
                    // The fragment is removed in every branch before the outcome is reported.
                    removeFragment()
                    qrCodePreviewPresenter.onCodeExecuteFinish(result)
                }
            }
        }
    }

    /**
     * Must run before processSelectedCode, because the rect-to-code map is filled here.
     */
    override fun updateContent() {
        Logger.logInfo(TAG, "updateContent")
        val rectList = getRectList()
        cacheCodeScanInfoMap()
        val bitmap = BitmapUtil.getBitmap()
        // A missing or empty bitmap closes the whole activity instead of showing an empty
        // selection.
        if (bitmap == null || BitmapUtil.isEmptyBitmap(bitmap)) {
            Logger.error(TAG, "bitmap is null")
            (view as Fragment).activity?.finish()
            return
        }
        // The label count comes from the rect list, so codes without a position are not counted.
        view.setBackgroundView(bitmap, rectList.size)
        view.showCodeSelectLabels(rectList)
    }
}
