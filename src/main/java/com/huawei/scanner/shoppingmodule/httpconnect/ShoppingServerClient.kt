package com.huawei.scanner.shoppingmodule.httpconnect

import android.text.TextUtils
import android.util.Base64
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.networkmodule.grs.GrsConfig
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean
import java.util.Locale

internal class ShoppingServerClient : BaseShoppingServerClient() {
    override fun getPath(): String {
        return "/hivision/api/overseav1/"
    }

    override fun getGrsKey(): String {
        return GrsConfig.ServiceKey.HIVISION.toString()
    }
    /**
     * This is a special country mapping "MM" for "ZG"
     *
     * @param countryCode country code of the default locale
     * @return valid countryCode
     */
    private fun specialCountryCodeProcess(countryCode: String): String {
        // The upper-case copy is used only for the comparison, so "zg" also maps to "MM". Any
        // other code comes back unchanged, case included.
        return if (TextUtils.equals("ZG", countryCode.toUpperCase(Locale.ENGLISH))) {
            "MM"
        } else countryCode
    }

    /**
     * requestCommodityResult
     *
     * @param bitmap image data from user
     * @param category request category
     * @param fromUser sent as the isFirstRequest flag
     */
    suspend fun requestCommodityResult(bitmap: ByteArray, category: String, fromUser: Boolean): HwShoppingBean {
        Logger.logInfo(TAG, "performance provideResult category = $category")
        val params: MutableMap<String, String> = HashMap(16)
        // OsInfoUtil fills the map first, so the assignments below overwrite any key of the same
        // name.
        OsInfoUtil.setPara(params)
        params["isFirstRequest"] = fromUser.toString()
        // An empty string stands in if the platform returns null for the country.
        params["countryCode"] = specialCountryCodeProcess(Locale.getDefault().country ?: "")
        params["category"] = category
        // NO_WRAP keeps the text on one line inside the JSON value. Base64 turns every 3 bytes
        // into 4 characters, so a 300 KB image becomes about 400 KB.
        val imgStr = Base64.encodeToString(bitmap, Base64.NO_WRAP)
        params["petalVer"] = "1"
        params["photo"] = imgStr
        params["deviceName"] = OsInfoUtil.getDeviceName()
        params["osVer"] = OsInfoUtil.getSystemVersion()
        Logger.logInfo(TAG, "performance provideResult postToHwServer")
        return postHwServer(params)
    }

    companion object {
        private const val TAG = "OverseaShoppingServerClient"
    }
}
