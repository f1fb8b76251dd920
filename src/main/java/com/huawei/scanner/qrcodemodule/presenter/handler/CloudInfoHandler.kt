/*
 * Maps a scanned code to an Intent through a cloud-cached rule table, falling back to the URL or
 * text handlers when no rule applies. In legacy mode, handle() calls startByRuleTable, which reads
 * the rule list from query_cache.json, matches the code against each rule by deeplink, prefix or
 * suffix, and sorts the matched IntentInfo entries by appType. It picks an installed package, then
 * builds a native, H5 or scan-app intent for it. startByRuleTable stores the code in codeStr, and
 * getJumpIntentWithData and getH5Intent read that field, so they depend on it having run first.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import app.log.Logger
import app.util.FlagUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.business.VmallUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.paymodule.report.QrCodeTypeReporter
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean.IntentInfo
import com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean.Rule
import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.CacheQueryResp
import com.huawei.scanner.qrcodemodule.util.CloudJsonUtil
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.util.CodeTrimUtil
import com.huawei.scanner.qrcodemodule.util.QrCodeReportBigData
import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker
import com.huawei.scanner.qrcodemodule.util.VenueCodeJudgeHelper
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale
import java.util.Optional
import java.util.stream.Collectors

/**
 * 从云端缓存中获取链接跳转并进行识别处理
 *
 */
class CloudInfoHandler(private val isComeFromUri: Boolean, uriStr: String,
    rect: Rect?, private var codeScanStatus: CodeScanStatus) : CommonHandler(uriStr, rect), KoinComponent {
    /**
     * appType values stored in IntentInfo; startIntent switches on them, and sorting by appType
     * puts native (0) before H5 (2) before the scan-app type (3).
     */
    companion object {
        private const val TAG = "CloudInfoHandler"
        private const val OPEN_APP_TYPE_NATIVE = 0
        private const val OPEN_APP_TYPE_H5 = 2
        private const val OPEN_APP_TYPE_WEIXIN = 3

        private const val OAUTH_CLIENT_ID = "YOUR_OAUTH_CLIENT_ID"

        /**
         * Returned by compareVersion when the installed version is lower than the required one;
         * callers only test for a negative result.
         */
        private const val APP_VERSION_IS_NOT_MATCH = -1
    }

    /**
     * Resolved through Koin at construction, so the instance is created once per handler.
     */
    private val qrCodeRequestSourceChecker: QrCodeRequestSourceChecker = get()

    private val venueCodeJudgeHelper: VenueCodeJudgeHelper = get()

    /**
     * Holds the code last passed to startByRuleTable; it stays null until that method runs with a
     * non-empty code.
     */
    private var codeStr: String? = null

    /**
     * Runs once at construction, before handle(). The flag is true only when HandleProcess asks
     * for the scan-app process on the prefix-trimmed code and browser jumping is not forced.
     */
    init {
        codeScanStatus.isNeedWechat = HandleProcess.isNeedWeixinProcess(CodeTrimUtil.trimRedundantPrefix(uriStr), codeScanStatus)
                && !codeScanStatus.isForceJumpBrowser
    }

    /**
     * Falls back to URL handling when the code came from a URI, and to text handling otherwise.
     * Both get the same rect and status objects, so any changes they make to codeScanStatus are
     * visible to the caller.
     */
    private suspend fun jumpTextOrUriHandler(): Intent? {
        return if (isComeFromUri) {
            UrlInfoHandler(code, mPositionRect, codeScanStatus).handle()
        } else {
            TextInfoHandler(code, mPositionRect, codeScanStatus).handle()
        }
    }

    /**
     * The rule table is consulted only in legacy mode; otherwise the call goes straight to the URL
     * or text fallback. Venue-code reporting happens whether or not a rule matches.
     */
    override suspend fun handle(): Intent? {
        if (FlagUtils.isLegacyMode()) {
            val deeplinkList = startByRuleTable(code, codeScanStatus)
            val venueCodeDistrict = venueCodeJudgeHelper.matchUrlToVenueCodeDistrict(code)
            if (venueCodeDistrict != null) {
                QrCodeTypeReporter.reportVenueCodeType(venueCodeDistrict)
            }
            if (deeplinkList.isPresent) {
                Logger.logInfo(TAG, "deeplink is find in rule table")
                QrCodeTypeReporter.reportQrCodeType("rulelist")
                val intent = deeplinkList.get()
                intent.putExtra("qrcodeMode", "url")
                intent.putExtra("qrcodeCloudMode", "cloud")
                intent.putExtra("QrcodeRect", mPositionRect)
                // Marks intents aimed at the system server package so later code can treat them as
                // system components; an intent without a component gets no marker.
                intent.component?.let { component ->
                    if (TextUtils.equals(component.packageName, "com.huawei.systemserver")) {
                        intent.putExtra("IS_SYSTEM_COMPONENT", true)
                    }
                }

                reportCodeResult(code, codeScanStatus)
                return intent
            }
        }
        return jumpTextOrUriHandler()
    }

    /**
     * True only when all four checks pass: the code is not matched by either HandleProcess check,
     * the network is connected and the zone is Chinese. Any one failing makes this false.
     */
    override fun hasExtraStep(): Boolean {
        return !HandleProcess.isDouyinCode(code) && !HandleProcess.isNeedWeixinProcess(code, codeScanStatus)
                && NetworkUtil.isNetworkConnected() && CustomConfigurationUtil.isChineseZone()
    }

    /**
     * Walks the rules in list order and returns the first one whose matched IntentInfo list yields
     * a jump target. A rule that matches but whose startIntent gives empty still ends the search
     * with empty, since it returns inside the loop. A missing cache file, an empty rule list or an
     * empty code all give Optional.empty().
     */
    fun startByRuleTable(codeStr: String?, codeScanStatus: CodeScanStatus): Optional<Intent> {
        if (TextUtils.isEmpty(codeStr)) {
            return Optional.empty()
        }
        this.codeStr = codeStr
        Logger.debug(TAG, "codeStr: $codeStr")

        val cloudResp: Optional<CacheQueryResp> = CloudJsonUtil.getObjFromJson("query_cache.json")
        if (cloudResp.isPresent) {
            val ruleList = cloudResp.get().ruleList
            if (ruleList.isNullOrEmpty()) {
                return Optional.empty()
            }
            // 依次匹配规则，返回第一个可跳转的结果
            for (rule in cloudResp.get().ruleList) {
                // matchType 0 compares against a deeplink rebuilt from the rule's URL parts, 1
                // against a prefix and 2 against a suffix. Any other value leaves this empty, so
                // that rule is skipped.
                var optionalIntentInfo: Optional<ArrayList<IntentInfo>> = Optional.empty()
                codeStr?.let { nonNullCodeStr ->
                    when (rule.matchType) {
                        0 -> optionalIntentInfo = getIntentInfoFromDeepLink(nonNullCodeStr, rule)
                        1 -> optionalIntentInfo = getIntentInfoFromPrefix(nonNullCodeStr, rule)
                        2 -> optionalIntentInfo = getIntentInfoFromSuffix(nonNullCodeStr, rule)
                    }
                }
                val optionalResult = getJumpIntent(optionalIntentInfo)
                if (optionalResult.isPresent) {
                    return startIntent(optionalResult.get(), codeScanStatus)
                }
            }
            return Optional.empty()
        }
        return Optional.empty()
    }

    /**
     * Dispatches on appType. Any value other than the three constants logs and returns empty.
     */
    private fun startIntent(intentInfo: IntentInfo?, codeScanStatus: CodeScanStatus): Optional<Intent> {
        if (intentInfo == null) {
            Logger.logInfo(TAG, "intentInfo is null")
            return Optional.empty()
        }
        when (intentInfo.appType) {
            OPEN_APP_TYPE_WEIXIN -> {
                return getWechatIntent(codeScanStatus)
            }
            OPEN_APP_TYPE_NATIVE -> {
                return getNativeIntent(intentInfo)
            }
            OPEN_APP_TYPE_H5 -> {
                return getH5Intent()
            }
            else -> {
                Logger.logInfo(TAG, "default process")
            }
        }
        return Optional.empty()
    }

    /**
     * Only the first entry after sorting is checked for installation, and only when there are
     * alternatives. A single-entry list is returned even if its package is absent, leaving later
     * steps such as the market fallback to handle it.
     */
    private fun getJumpIntent(intentInfoArrayList: Optional<ArrayList<IntentInfo>>): Optional<IntentInfo> {
        if (!intentInfoArrayList.isPresent || intentInfoArrayList.get()?.size == 0) {
            return Optional.empty()
        }
        val appList = getSortedIntentArrayList(intentInfoArrayList)
        val intentInfo = appList[0]
        if (!PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), intentInfo.packageName)
                && appList.size > 1) {
            Logger.logInfo(TAG, "app not available")
            return getAvailablePackage(appList) // 返回可用的packageName
        }
        return Optional.ofNullable(intentInfo)
    }

    /**
     * Entry 0 is already known to be unavailable, so the search starts at index 1 and returns the
     * first entry whose package is installed.
     */
    private fun getAvailablePackage(appInfoList: List<IntentInfo>): Optional<IntentInfo> {
        // 第一个已确认不可用，从第二个开始查找
        var intentInfo = appInfoList[1]
        for (index in 1 until appInfoList.size) {
            intentInfo = appInfoList[index]
            if (PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), intentInfo.packageName)) {
                Logger.logInfo(TAG, "available packageName:${intentInfo.packageName}")
                return Optional.of(intentInfo)
            }
        }
        return Optional.of(intentInfo)
    }

    /**
     * Copies the list, drops null entries and sorts ascending by appType. For appTypes [3, 0, 2]
     * the result is [0, 2, 3], so native entries are tried first.
     */
    private fun getSortedIntentArrayList(intentInfoArrayList: Optional<ArrayList<IntentInfo>>): List<IntentInfo> {
        val appList = ArrayList<IntentInfo>(intentInfoArrayList.get().size)
        appList.addAll(intentInfoArrayList.get())
        val listWithoutEmpty = appList.stream().filter { it != null }
            .sorted { intentInfo1, intentInfo2 -> intentInfo1.appType - intentInfo2.appType }
            .collect(Collectors.toList())
        listWithoutEmpty.forEach {
            Logger.logInfo(TAG, "intentInfo appType is: ${it.appType}")
        }
        return listWithoutEmpty
    }

    private fun getDeeplinkStringFromRule(rule: Rule): String {
        val schema = rule.schema.orEmpty()
        val host = rule.host.orEmpty()
        val port = if (TextUtils.isEmpty(rule.port)) {
            ""
        } else {
            (":" + rule.port)
        }
        val path = rule.path.orEmpty()
        var deeplinkString = "$schema://$host$port$path"
        if (deeplinkString.endsWith("/")) {
            deeplinkString = deeplinkString.substring(0, deeplinkString.length - 1)
        }
        return deeplinkString
    }

    /**
     * The comparison ignores case and uses Locale.ROOT, so matching does not change with the
     * device locale. A null intentInfo on the rule gives empty even when the prefix matches.
     */
    private fun getIntentInfoFromDeepLink(codeStr: String, rule : Rule): Optional<ArrayList<IntentInfo>> {
        var intentInfo: Optional<ArrayList<IntentInfo>> = Optional.empty()
        val deeplink = getDeeplinkStringFromRule(rule)
        if (codeStr.lowercase(Locale.ROOT).startsWith(deeplink.lowercase(Locale.ROOT))) {
            intentInfo = Optional.ofNullable(rule.intentInfo)
        }
        return intentInfo
    }

    /**
     * Case-insensitive suffix match under Locale.ROOT; the rule's intentInfo list is returned as
     * is when it matches.
     */
    private fun getIntentInfoFromSuffix(codeStr: String, rule : Rule): Optional<ArrayList<IntentInfo>> {
        var intentInfo: Optional<ArrayList<IntentInfo>> = Optional.empty()
        if (codeStr.lowercase(Locale.ROOT).endsWith(rule.matchedStr.lowercase(Locale.ROOT))) {
            intentInfo = Optional.ofNullable(rule.intentInfo)
        }
        return intentInfo
    }

    /**
     * Case-insensitive prefix match under Locale.ROOT, the same as the deeplink match but against
     * matchedStr directly.
     */
    private fun getIntentInfoFromPrefix(codeStr: String, rule : Rule): Optional<ArrayList<IntentInfo>> {
        var intentInfo: Optional<ArrayList<IntentInfo>> = Optional.empty()
        if (codeStr.lowercase(Locale.ROOT).startsWith(rule.matchedStr.lowercase(Locale.ROOT))) {
            intentInfo = Optional.ofNullable(rule.intentInfo)
        }
        return intentInfo
    }

    /**
     * An explicit jump, where the activity is set, needs appVersion, or the result is empty. An
     * implicit jump is valid only if some activity resolves the action and package with the data
     * attached. An explicit jump is valid only if the app is installed and new enough. An invalid
     * jump becomes a market intent. Each getImplicitJumpIntent call builds a fresh Intent, so the
     * one used for the check is not the one returned.
     */
    private fun getNativeIntent(intentInfo: IntentInfo?): Optional<Intent> {
        if(intentInfo != null && !TextUtils.isEmpty(intentInfo.packageName)) {
            val isImplicitJump = TextUtils.isEmpty(intentInfo.activity)
            if (!isImplicitJump && TextUtils.isEmpty(intentInfo.appVersion)) {
                return Optional.empty()
            }
            Logger.logInfo(TAG, "check jump isImplicitJump: $isImplicitJump")
            val isJumpValid = if (isImplicitJump) {
                // 判断intentFilter是否匹配
                val modifiedIntentInfo: Optional<Intent> = getJumpIntentWithData(
                    getImplicitJumpIntent(intentInfo), intentInfo)
                if (modifiedIntentInfo.isPresent) {
                    PackageManagerUtil.hasActivitySupportForIntent(
                        BaseAppUtil.getContext(), modifiedIntentInfo.get())
                } else {
                    false
                }
            } else {
                isNeedJumpActivity(intentInfo.packageName, intentInfo.appVersion)
            }
            Logger.logInfo(TAG, "isJumpValid: $isJumpValid")
            return if (!isJumpValid) {
                getJumpMarketIntent(intentInfo)
            } else getJumpIntentWithData(
                if (isImplicitJump) getImplicitJumpIntent(intentInfo) else getExplicitJumpIntent(intentInfo), intentInfo
            )
        }
        return Optional.empty()
    }

    /**
     * Two package names are excluded and get empty instead of a market page, so their code falls
     * through to the caller's next step. Other packages get a market details intent limited to the
     * market package and started in a new task.
     */
    private fun getJumpMarketIntent(intentInfo: IntentInfo) : Optional<Intent> {
        if (intentInfo.packageName == "com.huawei.pcassistant") {
            Logger.logInfo(TAG, "pcassistant is not pre install")
            return Optional.empty()
        }
        if (intentInfo.packageName == "com.huawei.works") {
            Logger.logInfo(TAG, "welink is need open with browser")
            return Optional.empty()
        }
        val marketUri = Uri.parse("market://details?id=" + intentInfo.packageName)
        val intent = Intent(Intent.ACTION_VIEW, marketUri)
        intent.setPackage("com.huawei.appmarket")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return Optional.of(intent)
    }

    /**
     * Returns false, and reports a scene event, when the package is missing or older than
     * appVersion. Each event carries the report name, the request source and the chip type. The
     * chip type is -1 for scans from the "hivision" source. On success it reports a scan-app
     * success and returns true. The pcassistant package is looked up under a different name on
     * some products.
     */
    private fun isNeedJumpActivity(packageName: String, appVersion: String): Boolean {
        var lookupPackageName = packageName
        val reportPackageName = get<QrCodeReportBigData>().getReportPackageName(lookupPackageName)
        if (ProductUtils.isNewHonorSProduct() && lookupPackageName == "com.huawei.pcassistant") {
            lookupPackageName = "com.hihonor.pcassistant"
        }
        val requestSource = qrCodeRequestSourceChecker.getIxbeToTriggeredSource(codeScanStatus.thirdRequest)
        val isHiVisionScan = "hivision" == requestSource
        val chipType = if (isHiVisionScan) {
            -1
        } else qrCodeRequestSourceChecker.chipType
        if (!PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), lookupPackageName)) {
            Logger.logInfo(TAG, "jump activity is inavailable")
            BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.APP_NOT_INSTALLED.id, JSONObject().apply {
                put("type", reportPackageName)
                put("source", requestSource)
                put("chip", chipType)
            })
            return false
        }
        if (compareVersion(PackageManagerUtil.getAppVersionName(
                BaseAppUtil.getContext(), lookupPackageName), appVersion) < 0) {
            Logger.logInfo(TAG, "jump activity version is not match")
            BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.APP_VERSION_LOW.id, JSONObject().apply {
                put("type", reportPackageName)
                put("source", requestSource)
                put("chip", chipType)
            })
            return false
        }
        get<CodeBusinessBigDataReport>().reportScanAppSuccess(reportPackageName, codeScanStatus)
        return true
    }

    /**
     * Sets the action and an explicit component. The data and extras are added afterwards by
     * getJumpIntentWithData.
     */
    private fun getExplicitJumpIntent(intentInfo: IntentInfo): Intent {
        Logger.logInfo(TAG, "getExplicitJumpIntent")
        val jumpIntent = Intent()
        jumpIntent.action = intentInfo.action
        jumpIntent.component = getPcAssistantComponent(intentInfo)
        return jumpIntent
    }

    /**
     * On products where isNewHonorSProduct holds, the pcassistant package is redirected to a fixed
     * replacement component; otherwise the rule's package and activity are used.
     */
    private fun getPcAssistantComponent(intentInfo: IntentInfo): ComponentName {
        return if (ProductUtils.isNewHonorSProduct() && intentInfo.packageName == "com.huawei.pcassistant") {
            ComponentName("com.hihonor.pcassistant", "com.hihonor.pcassistant.ui.MainActivityEx")
        } else {
            ComponentName(intentInfo.packageName, intentInfo.activity)
        }
    }

    private fun getImplicitJumpIntent(intentInfo: IntentInfo): Intent {
        Logger.logInfo(TAG, "getImplicitJumpIntent")
        val jumpIntent = Intent(intentInfo.action)
        jumpIntent.setPackage(intentInfo.packageName)
        return jumpIntent
    }

    /**
     * urlValueType 1 takes the data URI from the rule's url; any other value uses the scanned
     * code. If extraValueKey is set, the scanned code is also put under that key whatever
     * urlValueType is. A decoding failure returns empty, which makes an implicit jump invalid in
     * getNativeIntent.
     */
    private fun getJumpIntentWithData(jumpIntent: Intent, intentInfo: IntentInfo): Optional<Intent> {
        val urlStr = if (intentInfo.urlValueType == 1) intentInfo.url else codeStr
        if (!TextUtils.isEmpty(intentInfo.extraValueKey)) {
            jumpIntent.putExtra(intentInfo.extraValueKey, codeStr)
            Logger.logInfo(TAG, "key: ${intentInfo.extraValueKey}")
        }
        try {
            jumpIntent.data = getTransformUri(intentInfo, urlStr ?: "")
        } catch (e: UnsupportedEncodingException) {
            Logger.error(TAG, "decode URL error")
            return Optional.empty()
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "decode URL error")
            return Optional.empty()
        }
        jumpIntent.putExtra("clientId", OAUTH_CLIENT_ID)
        return Optional.of(jumpIntent)
    }

    /**
     * URLDecoder throws IllegalArgumentException on malformed escapes such as "%zz". That
     * exception reaches getJumpIntentWithData, which catches it.
     */
    private fun getTransformUri(intentInfo: IntentInfo, urlStr: String): Uri {
        return Uri.parse(if (isNeedDecodeUrl(intentInfo)) {
            URLDecoder.decode(urlStr, "UTF-8")
        } else {
            urlStr
        })
    }

    /**
     * Only this one package gets its URL percent-decoded before parsing.
     */
    private fun isNeedDecodeUrl(intentInfo: IntentInfo): Boolean {
        return TextUtils.equals(intentInfo.packageName, "com.huawei.pcassistant")
    }

    /**
     * Compares dot-separated numeric parts left to right, treating missing parts as 0. For "10.1"
     * against "10.0.5", the parts 10 and 10 are equal, then 1 > 0 gives 1. For "9.3" against
     * "9.3.1", the third part 0 < 1 gives -1. "2.0" and "2" are equal and give 0.
     */
    private fun compareVersion(appVersion: String, version : String) : Int {
        val appArray = appVersion.split("\\.".toRegex()).toTypedArray()
        val arr = version.split("\\.".toRegex()).toTypedArray()
        val len = Math.max(appArray.size, arr.size)
        for (index in 0 until len) {
            var appValue = 0
            val value: Int = try {
                appValue = if (index < appArray.size) Integer.valueOf(appArray[index]) else 0
                if (index < arr.size) Integer.valueOf(arr[index]) else 0
            } catch (numberFormatException : NumberFormatException) {
                Logger.error(TAG, "compareVersion NumberFormatException")
                0
            }
            if (appValue < value) {
                return APP_VERSION_IS_NOT_MATCH
            }
            if (appValue > value) {
                return 1
            }
            // 其它情况下继续循环
            Logger.logInfo(TAG, "other step")
        }
        return 0
    }

    /**
     * Opens the scanned code as a VIEW URL. The intent is pinned to the Vmall package only when
     * the URL is recognised and the installed Vmall version is accepted; otherwise any handler may
     * take it.
     */
    private fun getH5Intent(): Optional<Intent> {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.putExtra("qrcodeMode", "url")
        intent.data = Uri.parse(codeStr)
        val vmallUtil = VmallUtil
        if (vmallUtil.isVmallUrl(codeStr) && vmallUtil.isVmallCorrectVersion(BaseAppUtil.getContext())) {
            intent.setPackage(vmallUtil.getVmallPackageNameWithBrand())
        }
        return Optional.of(intent)
    }

    /**
     * A forced browser jump makes this return empty, so the scan-app target is skipped.
     */
    private fun getWechatIntent(codeScanStatus: CodeScanStatus): Optional<Intent> {
        Logger.logInfo(TAG, "getWechatIntent")
        if (codeScanStatus.isForceJumpBrowser) {
            Logger.logInfo(TAG, "getWechatIntent force to jump to Browser")
            return Optional.empty()
        }
        return getWeChatIntent()
    }

    /**
     * Returns empty when the request source does not support this code type. When WeiXinUtil gives
     * no intent, it still returns a present intent carrying result "none", not empty, so
     * startByRuleTable treats the rule as handled.
     */
    private fun getWeChatIntent(): Optional<Intent> {
        if (!HandleProcess.isRequestSupportWechat(codeScanStatus)) {
            Logger.logInfo(TAG, "not from request that support wechat code")
            return Optional.empty()
        }
        val weihooIntent = WeiXinUtil.openWeiXinScan(codeScanStatus.thirdRequest)
        return if (weihooIntent == null) {
            Optional.of(Intent().putExtra("result", "none"))
        } else {
            get<CodeBusinessBigDataReport>().reportScanAppSuccess("WeChat", codeScanStatus)
            Optional.of(weihooIntent)
        }
    }
}
