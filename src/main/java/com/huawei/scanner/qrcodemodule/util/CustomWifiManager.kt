/*
 * Wraps the system WifiManager and UserManager taken from the constructor's context so the app can
 * join a network read from a scanned code, check Wi-Fi, hotspot and user-restriction state, and
 * build the styled text that shows the network. The path to join a network is
 * createWifiConfiguration, which deletes any saved entry with the same SSID and fills a fresh
 * WifiConfiguration by security type, then addNetwork, which registers it, disconnects and enables
 * it. Apart from isUserRestriction, which turns any exception into false, and getWifiContent,
 * which does not touch the managers, the public methods dereference mWifiManager with !!. A
 * context that is null or lacks the Wi-Fi service therefore makes them throw.
 */
package com.huawei.scanner.qrcodemodule.util

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.UserManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo
import com.huawei.scanner.qrcodemodule.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * wifi相关工具类
 *
 */
class CustomWifiManager(context: Context?) {
    /**
     * Null when the context was null or its WIFI_SERVICE object is not a WifiManager; it is set
     * only in init.
     */
    private var mWifiManager: WifiManager? = null
    /**
     * Null under the same conditions for USER_SERVICE; only isUserRestriction reads it.
     */
    private var mUserManager: UserManager? = null

    companion object {
        private const val TAG = "WifiUtil"
        /**
         * setTypeWep stores a password of 10, 26 or 58 hex digits raw as a hex WEP key; a password
         * of any other length is quoted as an ASCII key.
         */
        private const val WIFI_PASSWORD_LENGTH_58 = 58
        private const val WIFI_PASSWORD_LENGTH_26 = 26
        private const val WIFI_PASSWORD_LENGTH_10 = 10
        /**
         * setTypeWpa passes a password longer than 63 characters unquoted, because a WPA
         * passphrase is at most 63 characters and a longer value can only be a raw key.
         */
        private const val WIFI_PASSWORD_LENGTH_63 = 63

        // 查询wifi热点状态
        private const val WIFI_AP_STATE_DISABLED = 11
    }

    /**
     * Each service is type-checked before the cast, so a context that returns some other object
     * leaves the field null instead of throwing.
     */
    init {
        if (context != null) {
            if (context.getSystemService(Context.WIFI_SERVICE) is WifiManager) {
                mWifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            }
            if (context.getSystemService(Context.USER_SERVICE) is UserManager) {
                mUserManager = context.getSystemService(Context.USER_SERVICE) as UserManager
            }
        }
    }

    /**
     * Wraps the value in double quotes, the form WifiConfiguration expects for SSIDs and ASCII
     * keys: Home becomes "Home", and a null becomes the quoted text null.
     */
    private fun addQuotesForString(str: String?): String {
        return "\"$str\""
    }

    /**
     * 判断是否为open类型wifi,如果是则设置相应属性
     *
     * @param type open为1
     */
    private fun allowedKeyManagement(type: Int, wifiInfo: WifiConfiguration) {
        // Type 1 only marks the network as needing no key; setTypeWep sets the same NONE bit for
        // type 2.
        if (type == 1) {
            wifiInfo.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
    }

    /**
     * 判断要连接的wifi是否已在历史配置信息上
     *
     * @param ssid wifiName,原始，没有添加“”
     */
    private fun existingConfiguration(ssid: String?): WifiConfiguration? {
        // The saved list may be null; the loop is then skipped and null is returned.
        @SuppressLint("MissingPermission") val configuredNetworks = mWifiManager!!.configuredNetworks
        if (configuredNetworks != null) {
            for (wifiConfiguration in configuredNetworks) {
                // Saved SSIDs are stored quoted, so the raw ssid is quoted before comparing: Home
                // matches a saved "Home".
                if (addQuotesForString(ssid) == wifiConfiguration.SSID) {
                    // The first match wins; any later entry with the same SSID is not examined.
                    return wifiConfiguration
                }
            }
        }
        return null
    }

    /**
     * Resolves the theme text-size attribute through HwSdkResourceUtil to a pixel dimension; any
     * other id gives a span of size 0.
     */
    private fun getSizeSpan(id: String?, context: Context): AbsoluteSizeSpan {
        var sizeSpan = 0
        when (id) {
            "androidhwext:attr/textSizeBody2" ->
                sizeSpan = context.resources.getDimensionPixelSize(HwSdkResourceUtil.getHwTextSize(context, "androidhwext:attr/textSizeBody2"))
            "androidhwext:attr/textSizeSubTitle3" ->
                sizeSpan = context.resources.getDimensionPixelSize(HwSdkResourceUtil.getHwTextSize(context, "androidhwext:attr/textSizeSubTitle3"))
        }
        return AbsoluteSizeSpan(sizeSpan)
    }

    /**
     * Styles the label part of a row with the secondary text colour and the body text size.
     */
    private fun getWiFiTitleStyleBuilder(context: Context, startNum: Int, endNum: Int, spannableStringBuilder:
    SpannableStringBuilder): SpannableStringBuilder {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range outside
        // the span.
        spannableStringBuilder.setSpan(
                HwSdkResourceUtil.getColorSpan("android.R.attr.textColorSecondary", context),
                startNum, endNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(getSizeSpan("androidhwext:attr/textSizeBody2", context), startNum, endNum,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    /**
     * Styles the value part with the primary text colour and the subtitle size; setBackColor
     * passes the range from the label's end to the end of the text.
     */
    private fun getWiFiValueStyleBuilder(context: Context, startNum: Int, endNum: Int, spannableStringBuilder:
    SpannableStringBuilder): SpannableStringBuilder {
        spannableStringBuilder.setSpan(
                HwSdkResourceUtil.getColorSpan("android.R.attr.textColorPrimary", context),
                startNum, endNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(getSizeSpan("androidhwext:attr/textSizeSubTitle3", context),
                startNum, endNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    /**
     * 如果已经存在该ssid的配置，则移除
     *
     * @param ssid ssid（原始的，没有添加""）
     */
    private fun removeNetwork(ssid: String?) {
        // Removes the first saved entry for this SSID, so the configuration added later replaces
        // it rather than sitting beside it.
        val existingConfiguration = existingConfiguration(ssid)
        if (existingConfiguration != null) {
            mWifiManager!!.removeNetwork(existingConfiguration.networkId)
        }
    }

    /**
     * Returns null when title or tag is empty or title lacks tag; text before the first occurrence
     * of tag keeps no style.
     */
    private fun setBackColor(context: Context, title: String, tag: String): SpannableStringBuilder? {
        var spannableStringBuilder: SpannableStringBuilder? = null
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(tag) && title.contains(tag)) {
            // For the title "Name Home" and the tag "Name", startNum is 0 and endNum is 4: 0 to 4
            // gets the label style, and 4 to 9, the space included, gets the value style.
            val startNum = title.indexOf(tag)
            val endNum = tag.length + startNum
            spannableStringBuilder = SpannableStringBuilder(title)
                    .apply {
                        // Both helpers return the builder they receive, so these reassignments
                        // keep the variable on the same builder that apply then returns.
                        spannableStringBuilder = getWiFiTitleStyleBuilder(context, startNum, endNum, this)
                        spannableStringBuilder = getWiFiValueStyleBuilder(context, endNum, title.length, this)
                    }
        }
        return spannableStringBuilder
    }

    /**
     * 判断是否为WPA3-DPP类型wifi,如果是则设置相应属性
     *
     * @param type WPA3-DPP为4
     */
    private fun setTypeOwe(type: Int, wifiInfo: WifiConfiguration) {
        // Type 4 configures an OWE network: no key is set, and CCMP is used for both group and
        // pairwise ciphers.
        if (type == 4) {
            wifiInfo.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            wifiInfo.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.OWE)
            wifiInfo.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            wifiInfo.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            wifiInfo.status = WifiConfiguration.Status.ENABLED
        }
    }

    /**
     * 判断是否为SAE类型wifi(WPA3)
     *
     * @param password 密码
     * @param type SAE为5
     */
    private fun setTypeSae(password: String?, type: Int, wifiInfo: WifiConfiguration) {
        // Type 5 stores the quoted password as a passphrase and uses SAE key management with CCMP.
        if (type == 5) {
            wifiInfo.preSharedKey = addQuotesForString(password)

            // Build.VERSION_CODES.R: 11: Android 11
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                wifiInfo.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SAE)
            } else {
                // Before Android 11 the SAE auth algorithm is not used and OPEN is set instead;
                // key management is SAE either way.
                wifiInfo.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            }
            wifiInfo.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.SAE)
            wifiInfo.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            wifiInfo.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            wifiInfo.status = WifiConfiguration.Status.ENABLED
        }
    }

    /**
     * 判断是否为wep类型wifi,如果是则设置相应属性
     *
     * @param wifi wep密码
     * @param type wep为2
     */
    private fun setTypeWep(wifi: String?, type: Int, wifiInfo: WifiConfiguration) {
        // Type 2 uses no WPA key management and allows both open and shared-key authentication;
        // only key slot 0 is filled.
        if (type == 2) {
            wifiInfo.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            wifiInfo.allowedAuthAlgorithms.apply {
                set(WifiConfiguration.AuthAlgorithm.OPEN)
                set(WifiConfiguration.AuthAlgorithm.SHARED)
            }
            // A null password leaves wepKeys untouched.
            wifi?.let {
                val regex = "[0-9A-Fa-f]*"
                // matches needs the whole string to be hex: 1A2B3C4D5E (10 digits) is stored raw,
                // while abcde (5 characters) or a 10-character value with a non-hex letter is
                // quoted.
                if ((it.length == WIFI_PASSWORD_LENGTH_10 || it.length == WIFI_PASSWORD_LENGTH_26 || it.length ==
                    WIFI_PASSWORD_LENGTH_58) && it.matches(regex.toRegex())) {
                    wifiInfo.wepKeys[0] = it
                    Logger.logInfo(TAG, "createWifiInfo: if ")
                } else {
                    wifiInfo.wepKeys[0] = addQuotesForString(it)
                    Logger.logInfo(TAG, "createWifiInfo: else ")
                }
            }
        }
    }

    /**
     * 判断是否为wpa类型wifi,如果是则设置相应属性
     *
     * @param wifi wpa密码
     * @param type wpa为3
     */
    private fun setTypeWpa(wifi: String?, type: Int, wifiInfo: WifiConfiguration) {
        if (type == 3) {
            // A null password takes the quoting branch.
            if (wifi != null && wifi.length > WIFI_PASSWORD_LENGTH_63) {
                wifiInfo.preSharedKey = wifi
            } else {
                wifiInfo.preSharedKey = addQuotesForString(wifi)
            }
            // Both TKIP and CCMP are allowed for group and pairwise ciphers, so either cipher
            // suite offered by the access point is accepted.
            wifiInfo.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            wifiInfo.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            wifiInfo.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            wifiInfo.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            wifiInfo.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            wifiInfo.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            wifiInfo.status = WifiConfiguration.Status.ENABLED
        }
    }

    /**
     * 添加wifi到配置文件
     *
     */
    fun addNetwork(configuration: WifiConfiguration?) {
        // addNetwork returns -1 on failure; then nothing is disconnected or enabled, and the error
        // is only logged.
        val networkId = mWifiManager!!.addNetwork(configuration)
        if (networkId == -1) {
            Logger.error(TAG, "addNetwork failed")
            return
        }
        // Drops the current connection first; enableNetwork with true then asks the system to
        // connect to the new network.
        mWifiManager!!.disconnect()
        mWifiManager!!.enableNetwork(networkId, true)
    }

    /**
     * Calling this removes any saved network with the same SSID at once, before addNetwork runs.
     */
    fun createWifiConfiguration(wifiDataInfo: WifiDataInfo): WifiConfiguration {
        val wifiConfiguration = WifiConfiguration()
        wifiConfiguration.SSID = addQuotesForString(wifiDataInfo.ssid)
        wifiConfiguration.hiddenSSID = wifiDataInfo.isHidden
        Logger.logInfo(TAG, "createWifiInfo hidden: ${wifiDataInfo.isHidden}")
        removeNetwork(wifiDataInfo.ssid)
        // Each helper checks the type itself, so only the helpers matching the type change the
        // config; a type outside 1 to 5 leaves only the SSID and the hidden flag set.
        allowedKeyManagement(wifiDataInfo.getSecurityType(), wifiConfiguration)
        setTypeWep(wifiDataInfo.password, wifiDataInfo.getSecurityType(), wifiConfiguration)
        setTypeWpa(wifiDataInfo.password, wifiDataInfo.getSecurityType(), wifiConfiguration)
        setTypeOwe(wifiDataInfo.getSecurityType(), wifiConfiguration)
        setTypeSae(wifiDataInfo.password, wifiDataInfo.getSecurityType(), wifiConfiguration)
        return wifiConfiguration
    }

    /**
     * 获取wifi Title
     *
     */
    fun getWifiContent(info: WifiDataInfo?): SpannableStringBuilder? {
        info ?: kotlin.run {
            Logger.logInfo(TAG, "Fail to get wifi info")
            return null
        }
        // Prefers the top activity's context and falls back to the module context; it is used only
        // to resolve the colour and size attributes for the spans.
        val context: Context = CodeModuleUtil.getTopActivityContext() ?: CodeModuleUtil.getContext()
        val wifiName = CodeModuleUtil.getContext().getString(R.string.wifi_name)
        val wifiCrypt = CodeModuleUtil.getContext().getString(R.string.wifi_security)
        val ssid = info.ssid
        val securityStr = info.security
        // Each row is the label, a space, then the value; setBackColor returns null when the label
        // string is empty.
        val wiFiNameBuilder = setBackColor(context, "$wifiName ${ssid}", wifiName)
        val wiFiContent = setBackColor(context, "$wifiCrypt $securityStr", wifiCrypt)
        // When the name row is null, nothing is appended and null is returned.
        wiFiNameBuilder?.append(System.lineSeparator())?.append(wiFiContent)
        return wiFiNameBuilder
    }

    /**
     * Calls getWifiApState through reflection: true means the hotspot reports any state other than
     * disabled, and a missing method or a failed call is logged and gives false.
     */
    fun isNeedShowCloseApTips(): Boolean {
        var isNeedTips = false
        try {
            val method: Method = mWifiManager!!.javaClass.getMethod("getWifiApState")
            val apState = method.invoke(mWifiManager) as Int
            isNeedTips = apState != WIFI_AP_STATE_DISABLED
        } catch (noSuchMethodException: NoSuchMethodException) {
            Logger.error(TAG, "shutdownWifiAp: " + noSuchMethodException.message)
        } catch (invocationTargetException: InvocationTargetException) {
            Logger.error(TAG, "shutdownWifiAp: " + invocationTargetException.message)
        } catch (illegalAccessException: IllegalAccessException) {
            Logger.error(TAG, "shutdownWifiAp: " + illegalAccessException.message)
        }
        return isNeedTips
    }

    /**
     * 判断用户是否设置了 禁止连接WIFI 的限制
     * @return true：仅系统管理员允许自己连接WLAN，false：没有该限制
     */
    fun isUserRestriction(): Boolean {
        return try {
            // Any exception, including the one from a null UserManager, is logged and reported as
            // no restriction.
            mUserManager!!.hasUserRestriction(UserManager.DISALLOW_CONFIG_WIFI)
        } catch (exception: Exception) {
            Logger.error(TAG, "get user restriction failed")
            false
        }
    }

    fun isWifiEnable(): Boolean {
        val isEnable = mWifiManager!!.isWifiEnabled
        Logger.logInfo(TAG, "isWifiEnable:$isEnable")
        return isEnable
    }

    /**
     * 判断是否开启wifi进行跳转
     *
     * @param context 用于跳转到系统WLAN设置页面
     */
    fun openWifi(context: Context?): Boolean {
        // Returns true without acting when Wi-Fi is already on or the context is null.
        var isOpenWifi = true
        // 判断wifi是否开启
        if (!mWifiManager!!.isWifiEnabled && context != null) {
            // 非中国区跳转到系统WLAN设置页面，中国区直接开启wifi
            if (!CustomConfigurationUtil.isChineseZone()) {
                // false tells the caller that Wi-Fi is still off and the user has been sent to the
                // settings page in a new task.
                isOpenWifi = false
                val intent = Intent()
                intent.component = ComponentName(
                        "com.android.settings", "com.android.settings.wifi.WifiSettings")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ActivityLauncher.startActivitySafely(context, intent)
            } else {
                // The result is whatever setWifiEnabled reports.
                isOpenWifi = mWifiManager!!.setWifiEnabled(true)
            }
        }
        return isOpenWifi
    }

    @Suppress("DEPRECATION")
    fun startScan() {
        // Only requests a scan; results arrive separately and are not read here.
        mWifiManager!!.startScan()
    }
}
