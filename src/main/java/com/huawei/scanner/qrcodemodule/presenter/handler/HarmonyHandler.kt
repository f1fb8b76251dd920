/*
 * Turns a scanned code into one of three outcomes: an intent for a system trigger service, a
 * browser jump, or a not-supported toast. handle() first builds the trigger intent, then checks
 * device conditions in order. When the service may be started, it attaches an ExtraInfo payload,
 * starts the service with a fallback component and finishes all activities. Otherwise it may open
 * the code in the browser with the marker suffix cut off, or else it adds a toast extra and
 * reports failure. The payload is either a TLV of the whole code or the hex text after the "?hmT="
 * marker.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import com.huawei.android.os.SystemPropertiesEx
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.toast.ToastAndDialogEnum
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.TipType
import com.huawei.scanner.qrcodemodule.util.TlvUtil
import app.log.Logger
import app.util.EmuiVersionChecker
import app.util.ActivityLauncher.startForegroundServiceSafely
import java.util.Arrays
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HarmonyHandler(
        codeStr: String,
        rect: Rect?,
        /** 报百分码的扫码状态对象 */
        private val codeScanStatus: CodeScanStatus
) : CommonHandler(codeStr, rect), KoinComponent {
    /**
     * Injected lazily through Koin, so each dependency is resolved on first use rather than at
     * construction.
     */
    private val reportBigData: CodeBusinessBigDataReport by inject()

    private val tlvUtil: TlvUtil by inject()

    private val emuiVersionChecker: EmuiVersionChecker by inject()

    private fun getVersionTlv(): ByteArray {
        return VERSION_TLV
    }

    private fun getTlv(): ByteArray {
        // Wraps the whole code under tag URL_TYPE, and the fixed version TLV goes in front, so the
        // payload always starts with the version entry.
        val common = tlvUtil.strToTlv(URL_TYPE.toByte(), code)
        return getVersionTlv() + common
    }

    private fun getHarmonyIntent(): Intent {
        // Targets the newer trigger component first; startHarmonyService retargets this same
        // intent to the older one when the start fails, and all extras set here and later are
        // kept.
        val intent = Intent(TRIGGER_ACTION_NEW)
        intent.setClassName(TRIGGER_PACKAGE_NEW, TRIGGER_SERVICE_NEW)
        intent.putExtra("result", "none")
        intent.putExtra("qrcodeMode", "harmony_text")
        intent.putExtra("QrcodeRect", mPositionRect)
        intent.putExtra("Source", SOURCE)
        return intent
    }

    override suspend fun handle(): Intent? {
        Logger.info(TAG, "start digital label service")
        val resultIntent = getHarmonyIntent()
        // The raw code goes into the intent in every branch, including the browser and toast
        // branches.
        resultIntent.putExtra("subcontent", code)
        // The service check runs before the browser check, so the browser is only tried when the
        // service conditions fail; each check reads the system property and version again and logs
        // them again.
        if (isNeedStartService()) {
            // Must run before the start so that ExtraInfo is already in the intent the service
            // receives.
            processJump(resultIntent)
            startHarmonyService(resultIntent)
            ActivityContainer.getInstance().finishAllActivity()
        } else if (isNeedJumpBrowser()) {
            BaseAppUtil.goToBrowser(
                    BaseAppUtil.getContext(),
                    getJumpBrowserUrl(code),
                    true
            )
        } else {
            // The caller gets the same trigger intent back, now marked with a toast tip instead of
            // a service start.
            resultIntent.putExtra(TipType.TOAST.toString(), ToastAndDialogEnum.HARMONY_NOT_SUPPORT.toString())
            reportBigData.reportHarmonyRecognitionFailed()
        }
        // Runs after all three branches, including the unsupported one.
        reportBigData.reportScanAppSuccess("harmony", codeScanStatus)
        return resultIntent
    }

    override fun hasExtraStep(): Boolean {
        return true
    }

    /**
     * 将北向反馈到端侧
     *
     * @param intent 页面意图
     */
    private fun configNorthIntent(intent: Intent) {
        intent.putExtra("ExtraInfo", getTlv())
    }

    /**
     * 将 南向的标签 转成byte[]
     *
     * @param intent 页面意图
     */
    private fun configSouthIntent(intent: Intent) {
        val cutUrl: String = getDigitalLabel(code)
        val extraInfo = CodeModuleUtil.hexString2byteArray(cutUrl)
        Logger.debug(TAG, "hex byte:" + Arrays.toString(extraInfo))
        intent.putExtra("ExtraInfo", extraInfo)
    }

    private fun isHarmonyDoubleArch(): Boolean {
        // Reads a system boolean property, defaulting to false when it is absent.
        val isDoubleArch = SystemPropertiesEx.getBoolean("hw_sc.build.os.enable", false)
        Logger.info(TAG, "isHarmonyDoubleArch: $isDoubleArch")
        return isDoubleArch
    }

    private fun isEmuiSpecialVersion(): Boolean {
        val isEmuiSpecialVersion = emuiVersionChecker.isEmuiVersionAtLeast(27)
        Logger.info(TAG, "isEmuiSpecialVersion: $isEmuiSpecialVersion")
        return isEmuiSpecialVersion
    }

    private fun isNeedJumpBrowser(): Boolean {
        // Needs the property to be off, the opposite of isNeedStartService, so on a device in the
        // Chinese zone that passes the version check the service path and the browser path exclude
        // each other.
        return !isHarmonyDoubleArch() && CustomConfigurationUtil.isChineseZone() && isEmuiSpecialVersion()
    }

    /**
     * 数码标签或者数码角标 且 有北向信息
     *
     * @return true：向北向端；false：向南向端
     */
    private fun isNeedToJumpNorth(): Boolean {
        // No marker gives true, so the whole code is TLV-wrapped; a marker with an empty suffix
        // such as "x?hmT=" also gives true; a marker with any suffix gives false, the south
        // payload.
        val isDigitalLabel = isDigitalLabel(code)
        val isEmptyUrl = isDigitalLabel && getDigitalLabel(code).isEmpty()
        return if (!isDigitalLabel) {
            true
        } else {
            isEmptyUrl
        }
    }

    /**
     * 是否需要拉起服务
     *
     * @return true：拉起服务；false：不拉起
     */
    private fun isNeedStartService(): Boolean {
        // All three parts must hold: the version check or OS brand "harmony", the double-arch
        // property, and the Chinese zone.
        return (isEmuiSpecialVersion() || OsInfoUtil.getOsBrand() == "harmony")
                && isHarmonyDoubleArch() && CustomConfigurationUtil.isChineseZone()
    }

    /**
     * 是否是数码标签
     *
     * @param code 二维码识别的文字内容
     * @return true 是数码标签
     */
    private fun isDigitalLabel(code: String): Boolean {
        // A plain substring test, so the marker counts anywhere in the text, not only in a query.
        val result = code.contains(DIGITAL_LABEL)
        Logger.info(TAG, "isDigitalLabel: $result")
        return result
    }

    /**
     * 处理北向跳转输入
     *
     * @param intent intent
     */
    private fun processJump(intent: Intent) {
        if (isNeedToJumpNorth()) {
            configNorthIntent(intent)
        } else {
            configSouthIntent(intent)
        }
    }

    /**
     * 通过服务直接拉起目标 app
     *
     * @param intent 页面意图
     */
    private fun startHarmonyService(intent: Intent) {
        // A non-null result counts as success. On null, the same intent with its extras is
        // retargeted to the older action and component and started once more, and the second
        // result is ignored.
        val result = startForegroundServiceSafely(BaseAppUtil.getContext(), intent)
        if (result != null) {
            Logger.info(TAG, "service is not null")
            return
        }
        intent.action = TRIGGER_ACTION
        intent.setClassName(TRIGGER_PACKAGE, TRIGGER_SERVICE)
        startForegroundServiceSafely(BaseAppUtil.getContext(), intent)
    }

    private fun getDigitalLabel(url: String): String {
        // Callers only pass codes that contain the marker; the result starts right after it, so
        // "a?hmT=" yields an empty string.
        val indexDigitalLabel = url.indexOf(DIGITAL_LABEL)
        val digitalString = url.substring(indexDigitalLabel + DIGITAL_LABEL.length)
        Logger.debug(TAG, "digital string $digitalString")
        return digitalString
    }

    private fun getJumpBrowserUrl(url: String): String {
        val indexDigitalLabel = url.indexOf(DIGITAL_LABEL)
        val correctUrl: String = if (indexDigitalLabel == -1) {
            url
        } else {
            url.substring(0, indexDigitalLabel)
        }
        Logger.debug(TAG, "url string $correctUrl")
        return correctUrl
    }

    companion object {
        /** 标签 */
        private const val TAG = "HarmonyHandler"

        /**
         * Tag byte handed to strToTlv for the code entry of the north payload.
         */
        private const val URL_TYPE = 13

        private const val NOT_FOUND_DIGITAL_LABEL = -1

        /** 版本号 */
        private val VERSION_TLV: ByteArray = byteArrayOf(-17, 1, 1)

        /** 来源 */
        const val SOURCE = "HiVision"

        /** 鸿蒙一跳拉起程序 ACTION_TRIGGER */
        const val TRIGGER_ACTION = "com.huawei.onehop.tag.trigger.action"

        /** 数码标签结构体 */
        const val DIGITAL_LABEL = "?hmT="

        /** 鸿蒙一跳拉起新程序 ACTION_TRIGGER_NEW */
        const val TRIGGER_ACTION_NEW = "com.huawei.aa.action.trigger"

        /** TriggerService com.huawei.systemserver */
        const val TRIGGER_PACKAGE = "com.huawei.systemserver"

        /** TriggerService com.huawei.onehopsvchost */
        const val TRIGGER_PACKAGE_NEW = "com.huawei.onehopsvchost"

        /** TriggerService */
        const val TRIGGER_SERVICE = "com.huawei.systemserver.onehop.TriggerService"

        /** TriggerService service_name_new */
        const val TRIGGER_SERVICE_NEW = "com.huawei.onehopsvchost.TriggerService"
    }
}
