/*
 * Turns a scanned code string into the Intent that opens it: a store link, an HMS link, a pay or
 * scan app, an account login, or a URL view carrying a safety flag. handle() asks hasExtraStep()
 * first; without one, defaultProcess() picks a route through an ordered set of checks and records
 * qrCodeType for reporting. With one, handleExtraStep() either hands the scan to
 * IxbeToTransActivity and handle() returns null, or runs getAliPayResult(), which fills the
 * isSafetyUri field alongside an AlipaySdk lookup. defaultProcess() then runs, and if the lookup
 * yielded a code that HandleProcess accepts, the result is merged through getAliPayIntent().
 * Because isSafetyUri and isIxbetoRequest are shared mutable fields, defaultProcess() must run
 * after handleExtraStep().
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import app.log.Logger
import app.util.JsonValueFetchUtil
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.ThirdPartyHostUtil
import com.huawei.scanner.basicmodule.util.business.VmallUtil
import com.huawei.scanner.paymodule.AlipaySdk
import com.huawei.scanner.paymodule.report.QrCodeTypeReporter
import com.huawei.scanner.qrcodemodule.alipay.view.IxbeToTransActivity
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.util.CodeConstantValue
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.HmsInfoHelper
import com.huawei.scanner.qrcodemodule.util.SbPayHelper
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.regex.Pattern

/**
 * 处理Url路由的二维码
 *
 */
class UrlInfoHandler(uriStr: String, rect: Rect?, private var codeScanStatus: CodeScanStatus) : CommonHandler(uriStr, rect),
    KoinComponent {
    
    /**
     * ALIPAY_PREFIX, HALUODANCHE and the HONOR_* entries are keys looked up in CODE_SCAN_URL_JSON
     * through JsonValueFetchUtil, and HUAWEI_ACCOUNT_LOGIN_URL is a key for ThirdPartyHostUtil;
     * none of them is the matched text itself.
     */
    companion object {
        private const val TAG = "UrlInfoHandler"
        
        private const val CODE_SCAN_URL_JSON = "code_scan_url.json"

        private const val ALIPAY_PREFIX = "ALIPAY_PREFIX"

        private const val HUAWEI_ACCOUNT_LOGIN_URL = "HUAWEI_ACCOUNT_LOGIN_URL"

        private const val HUAWEI_ACCOUNT_LOGIN_ACTION = "com.huawei.intent.action.QRCODE"

        private const val HUAWEI_ACCOUNT_LOGIN_PACKAGE = "com.huawei.hwid"

        private const val BUNDLE_KEY_ERR_CONTENT = "QRCode_errContent"

        private const val HALUODANCHE = "HALUODANCHE"

        private const val HONOR_STORE_MEMBER_URL = "HONOR_STORE_MEMBER_URL"

        private const val HONOR_SELF_SERVICE_MNG_URL = "HONOR_SELF_SERVICE_MNG_URL"

        private const val HONOR_SELF_SERVICE_NEW_DEVICE_URL = "HONOR_SELF_SERVICE_NEW_DEVICE_URL"

        private const val HONOR_STORE_DOWNLOAD_URL = "HONOR_STORE_DOWNLOAD_URL"

        private const val HTTPS_HEAD_LENGTH = 5

        private const val HTTP_HEAD_LENGTH = 4

        private const val URI = "URI"

        const val HUAWEI_BROWSER = "com.huawei.browser"

        /**
         * Milliseconds for withTimeout in getAliPayResult; a single limit covers both async jobs
         * together.
         */
        private const val ALIPAY_SAFETY_CHECK_TIMEOUT = 6000L
    }
    
    private lateinit var previousIntent: Intent

    /**
     * Written only by the first async job in getAliPayResult and read by isSafetyUri() in its
     * HiVision and fallback branches; it stays false unless that job completes.
     */
    @VisibleForTesting
    internal var isSafetyUri: Boolean = false

    /**
     * Resolved through Koin by the named qualifier, so the async jobs in getAliPayResult run in
     * this scope rather than the caller's.
     */
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private val hmsInfoHelper: HmsInfoHelper by inject()

    /**
     * Set to true only in handleExtraStep for the touch request code, which makes isSafetyUri()
     * check the URL directly.
     */
    private var isIxbetoRequest: Boolean = false

    /**
     * Each defaultProcess branch sets this value; handle reports it, except when it returns the
     * merged intent from getAliPayIntent.
     */
    private var qrCodeType: String = ""
    
    /**
     * Later steps override earlier ones: "douyin" replaces the "url" qrcodeMode, and when
     * isForceJumpBrowser is set the browser package wins over the Vmall package because setPackage
     * runs last.
     */
    private fun getSafetyIntent(url: String): Intent {
        val intent = Intent().setAction(Intent.ACTION_VIEW)
            .putExtra("check_uri_safety", true)
            .putExtra("qrcodeMode", "url")
            .setData(Uri.parse(url))
        if (CodeModuleUtil.isSafeMode()) {
            intent.putExtra("check_safe_mode", true)
        }
        if (!CustomConfigurationUtil.isChineseZone()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (VmallUtil.isVmallUrl(url) && VmallUtil.isVmallCorrectVersion(BaseAppUtil.getContext())) {
            intent.setPackage(VmallUtil.getVmallPackageNameWithBrand())
        }
        if (HandleProcess.isDouyinCode(code)) {
            intent.putExtra("qrcodeMode", "douyin")
        }
        if (codeScanStatus.isForceJumpBrowser) {
            intent.setPackage(HUAWEI_BROWSER)
        }
        return intent
    }

    /**
     * True only when the code matches none of the separately routed kinds: market, HMS, account,
     * douyin, weixin, HALUODANCHE or the honor list. Both hasExtraStep and isSafetyUri() depend on
     * it.
     */
    private fun isNeedAliProcess(): Boolean {
        return !isMarket(code) && !hmsInfoHelper.isHmsLink(code) && !isHuaweiAccount(code) && !HandleProcess.isDouyinCode(
            code) && !HandleProcess.isNeedWeixinProcess(code, codeScanStatus) && !checkWhetherHaLuoDanCheCode() && !isHonorCode()
    }

    private fun getUrlIntent(url: String): Intent {
        // The account login intent is used only if the account package is installed; otherwise an
        // account URL goes down the ordinary URL route.
        val intent = if (isHuaweiAccount(url) && PackageManagerUtil.isAppAvailable(CodeModuleUtil.getContext(), HUAWEI_ACCOUNT_LOGIN_PACKAGE)) {
            Intent().setAction(HUAWEI_ACCOUNT_LOGIN_ACTION).setPackage(HUAWEI_ACCOUNT_LOGIN_PACKAGE)
                .putExtra(BUNDLE_KEY_ERR_CONTENT, url)
        } else {
            Logger.logInfo(TAG, "mIsSafetyUri:$isSafetyUri")
            // This calls the function isSafetyUri(), which may check the URL itself, not the field
            // logged just above.
            if (isSafetyUri()) {
                Logger.logInfo(TAG, "is Safety Uri")
                getSafetyIntent(url)
            } else {
                Logger.logInfo(TAG, "is not Safety Uri")
                getResultIntent("url", url, codeScanStatus)
            }
        }
        return intent
    }

    /**
     * The store package is forced only in the Chinese zone; elsewhere the system resolves
     * ACTION_VIEW. mPositionRect comes from CommonHandler.
     */
    private fun openWithMarket(url: String): Intent {
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (CustomConfigurationUtil.isChineseZone()) {
            marketIntent.setPackage("com.huawei.appmarket")
        }
        marketIntent.putExtra("openMarket", true)
        marketIntent.putExtra("QrcodeRect", mPositionRect)
        marketIntent.putExtra("qrcodeMode", "apk")
        return marketIntent
    }

    private fun openUrl(url: String): Intent {
        return getUrlIntent(getUrl(url))
    }

    private fun getUrl(url: String): String {
        return when {
            url.startsWith("HTTP://") -> "http" + url.substring(HTTP_HEAD_LENGTH)
            url.startsWith("HTTPS://") -> "https" + url.substring(HTTPS_HEAD_LENGTH)
            else -> url
        }
    }

    private fun isAlipayCode(code: String): Boolean {
        val alipayPrefix = JsonValueFetchUtil.getValue(BaseAppUtil.getContext(), CODE_SCAN_URL_JSON, ALIPAY_PREFIX)
        // The prefix is read from the JSON file on every call.
        return if (TextUtils.isEmpty(code)) false else code.startsWith(alipayPrefix)
    }

    /**
     * Safe mode, IxbeTo requests, overseas zones and skipped Alipay flows check the URL directly.
     * Codes with no Alipay step count as safe. Third-party images not from HiVision also check
     * directly. Every other case uses the field set during getAliPayResult, which stays false
     * until that check ends.
     */
    private fun isSafetyUri(): Boolean {
        return when {
            CodeModuleUtil.isSafeMode() || isIxbetoRequest || !CustomConfigurationUtil.isChineseZone() || codeScanStatus.isSkipAlipayProcess -> {
                return CodeModuleUtil.checkUrlSafety(code)
            }
            !isNeedAliProcess() -> return true
            codeScanStatus.isThirdImage -> {
                return if (codeScanStatus.isFromHiVision) {
                    isSafetyUri
                } else {
                    CodeModuleUtil.checkUrlSafety(code)
                }
            }
            else -> return isSafetyUri
        }
    }

    private fun isHuaweiAccount(code: String): Boolean {
        if (TextUtils.isEmpty(code)) return false
        val ourHuaweiAccountUrl = ThirdPartyHostUtil.getValue(HUAWEI_ACCOUNT_LOGIN_URL)
        // The configured value is compiled as a regular expression and find() matches it anywhere
        // in the code, not only at the start.
        return Pattern.compile(ourHuaweiAccountUrl).matcher(code).find()
    }

    private fun isMarket(code: String): Boolean {
        return if (TextUtils.isEmpty(code)) false else code.startsWith("market://")
    }

    /**
     * Codes matched here skip the extra step in hasExtraStep and are routed directly by
     * defaultProcess's overseas branches.
     */
    private fun isNeedOverseaProcess(): Boolean {
        return !CustomConfigurationUtil.isChineseZone() && (isAlipayCode(code) || SbPayHelper.isSbpayCode(code))
    }

    private fun checkWhetherHaLuoDanCheCode(): Boolean {
        val curString = JsonValueFetchUtil.getValue(CodeModuleUtil.getContext(), CODE_SCAN_URL_JSON, HALUODANCHE)
        // This is a substring test, so the configured text can sit anywhere in the code.
        return code.contains(curString)
    }

    private fun defaultProcess(): Intent {
        return when {
            isMarket(code) -> {
                Logger.logInfo(TAG, "this is market qrcode")
                qrCodeType = "market"
                openWithMarket(code)
            }
            codeScanStatus.isNeedWechat -> {
                Logger.logInfo(TAG, "this is wechat qrcode")
                qrCodeType = "wechat"
                WeiXinUtil.openWeiXinScan(codeScanStatus.thirdRequest)
            }
            hmsInfoHelper.isHmsLink(code) -> {
                Logger.logInfo(TAG, "this is hms code")
                qrCodeType = "hms"
                hmsInfoHelper.openHms(code)
            }
            checkWhetherHaLuoDanCheCode() -> {
                Logger.logInfo(TAG, "this is haluodanche code")
                qrCodeType = "alipay_scan"
                handleAliScanIntent()
            }
            // The overseas Alipay route is skipped when running inside the com.huawei.ixbeto
            // package.
            !CustomConfigurationUtil.isChineseZone() && isAlipayCode(code) && !TextUtils.equals(
                CodeModuleUtil.getContext().packageName, "com.huawei.ixbeto") -> {
                Logger.logInfo(TAG, "this is oversea alipay code")
                qrCodeType = "alipay_scan"
                handleAliScanIntent()
            }
            // The sbpay route needs the app installed; without it, the code falls through to
            // openUrl.
            !CustomConfigurationUtil.isChineseZone() && SbPayHelper.isSbpayCode(code) && PackageManagerUtil.isAppAvailable(
                CodeModuleUtil.getContext(), "ru.nspk.sbpay") -> {
                Logger.logInfo(TAG, "this is oversea sbpay code")
                qrCodeType = "sbpay"
                SbPayHelper.getOpenSbpayIntent(code)
            }
            else -> {
                qrCodeType = "others"
                openUrl(code).also {
                    // A mailto code on a device with no email app keeps the URL intent but adds
                    // "no_app_open" so the receiver can show that case.
                    if (code.startsWith("mailto:") && !PackageManagerUtil.isEmailAvailable(CodeModuleUtil.getContext())) {
                        it.putExtra("no_app_open", "EMAIL_ADDRESS")
                        Logger.logInfo(TAG, "this is mail qrcode")
                    }
                }
            }
        }
    }

    /**
     * This changes aliIntent in place and returns the same object, after HandleProcess copies data
     * from previousIntent into it.
     */
    private fun getAliPayIntent(previousIntent: Intent, aliIntent: Intent): Intent {
        HandleProcess.putExtraAliIntent(previousIntent, aliIntent, codeScanStatus)
        aliIntent.putExtra("result", "none").putExtra("qrcodeMode", "alipay")
        return aliIntent
    }
    
    private fun handleAliScanIntent(): Intent {
        val aliScanIntent = AlipaySdk.getAliScanIntent()
        // When the SDK reports it is not installed, the SDK intent becomes the source for a fresh
        // intent marked result "none" and mode "alipay".
        if (IntentExtraUtil.getBooleanExtra(aliScanIntent, "ALIPAY_NOT_INSTALL", false)) {
            return getAliPayIntent(aliScanIntent, Intent())
        }
        return aliScanIntent
    }

    /**
     * The URL safety check and AlipaySdk.getResult run at the same time, and both are awaited
     * within the timeout. On timeout an empty Intent is returned, so handle finds no
     * "alipay_code_back" and falls back to the default intent.
     */
    private suspend fun getAliPayResult(): Intent {
        val aliPayIntent = Intent()
        try {
            withTimeout(ALIPAY_SAFETY_CHECK_TIMEOUT) {
                val res = workScope.async {
                    isSafetyUri = CodeModuleUtil.checkUrlSafety(code)
                }
                val re = workScope.async {
                    val aliCode = AlipaySdk.getResult(code, "QRCODE")
                    Logger.logInfo(TAG, "aliCode:$aliCode")
                    aliPayIntent.putExtra("alipay_code_back", aliCode)
                }
                res.await()
                re.await()
            }
        } catch (e: TimeoutCancellationException) {
            Logger.logInfo(TAG, "TimeoutCancellationException")
            return Intent()
        }
        return aliPayIntent
    }
    
    private fun getFilterString(key: String): String {
        return JsonValueFetchUtil.getValue(CodeModuleUtil.getContext(), CODE_SCAN_URL_JSON, key)
    }

    override suspend fun handle(): Intent? {
        reportCodeResult(code, codeScanStatus)
        Logger.logInfo(TAG, "thirdRequest is ${codeScanStatus.thirdRequest}")
        // Without an extra step there is no safety prefetch, so isSafetyUri() uses its
        // direct-check or true branches, or a field still false.
        return if (!hasExtraStep()) {
            val processIntent = defaultProcess()
            previousIntent = processIntent
            QrCodeTypeReporter.reportQrCodeType(qrCodeType)
            processIntent
        } else {
            val extraStepIntent: Intent? = handleExtraStep(
                codeScanStatus.isThirdImage, codeScanStatus.isFromHiVision,
                codeScanStatus.thirdRequest)
            // 121: the request was handed over to IxbeTo in handleExtraStep
            if (codeScanStatus.thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE) {
                return null
            }
            // This must run after handleExtraStep. getUrlIntent reads the isSafetyUri field, which
            // getAliPayResult fills in. For a 121 request it also reads isIxbetoRequest.
            val processIntent = defaultProcess()
            previousIntent = processIntent
            if (extraStepIntent == null) {
                QrCodeTypeReporter.reportQrCodeType(qrCodeType)
                processIntent
            } else {
                val aliCode = IntentExtraUtil.getStringExtra(extraStepIntent, "alipay_code_back")
                // Both checks must pass for the merged intent; outside the Chinese zone
                // handleExtraStep returns an empty Intent, so aliCode is empty and the default
                // intent is used.
                if (!TextUtils.isEmpty(aliCode) && HandleProcess.isNeedAplipayProcess(
                        processIntent, aliCode, codeScanStatus)) {
                    getAliPayIntent(processIntent, extraStepIntent)
                } else {
                    QrCodeTypeReporter.reportQrCodeType(qrCodeType)
                    processIntent
                }
            }
        }
    }

    /**
     * The download URL must match exactly, while the member and self-service URLs match as
     * prefixes, and each prefix is tried only if it is configured.
     */
    private fun isHonorCode(): Boolean {
        val honorStoreInfo = getFilterString(HONOR_STORE_DOWNLOAD_URL)
        val honorStoreInfoMember = getFilterString(HONOR_STORE_MEMBER_URL)
        val honorSelfService = getFilterString(HONOR_SELF_SERVICE_MNG_URL)
        val honorSelfServiceBind = getFilterString(HONOR_SELF_SERVICE_NEW_DEVICE_URL)
        return code == honorStoreInfo || (honorStoreInfoMember.isNotEmpty() && code.startsWith(
            honorStoreInfoMember)) || (honorSelfService.isNotEmpty() && code.startsWith(honorSelfService)) || (
            honorSelfServiceBind.isNotEmpty() && code.startsWith(honorSelfServiceBind))
    }

    /**
     * The extra step happens only for codes that need the ali process, outside safe mode, that are
     * not overseas alipay or sbpay codes, and whose status does not skip it.
     */
    override fun hasExtraStep(): Boolean {
        return isNeedAliProcess() && !CodeModuleUtil.isSafeMode() && !isNeedOverseaProcess() && !codeScanStatus.isSkipAlipayProcess
    }

    /**
     * For the touch request code, the scanner's activities are closed and the transfer activity is
     * started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     */
    override suspend fun handleExtraStep(isThirdImage: Boolean, isFromHiVision: Boolean, thirdScanMode: Int): Intent? {
        if (thirdScanMode == CodeConstantValue.TOUCH_REQUEST_CODE) {
            // This is set before defaultProcess below, so the PREVIOUS_INTENT built for IxbeTo
            // checks URL safety directly.
            isIxbetoRequest = true
            ActivityContainer.getInstance().finishAllActivity()
            Intent(BaseAppUtil.getContext(), IxbeToTransActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("ALIPAY_URL", code)
                putExtra("PREVIOUS_INTENT", defaultProcess())
                putExtra("QRCodeType", URI)
                putExtra("QRBarCodeType", "QRCODE")
                BaseAppUtil.getContext().startActivity(this)
            }
            return null
        }
        // Outside the Chinese zone this returns an empty Intent. A third-party image not from
        // HiVision with a non-zero mode also returns one through return@apply, and isSafetyUri()
        // checks those directly instead of reading the field.
        return Intent().apply {
            if (CustomConfigurationUtil.isChineseZone()) {
                if (isThirdImage && !isFromHiVision && thirdScanMode != 0) {
                    return@apply
                }
                // This is a non-local return from handleExtraStep inside the inline apply, giving
                // the intent from getAliPayResult instead of the one being built.
                return getAliPayResult()
            }
        }
    }
}
