/*
 * Builds a JSON string that describes the current UI environment: font scale, dark mode,
 * right-to-left layout and product column count. getUiConfiguration fills a single
 * string-to-string map through four private helpers. Each helper writes its own key, so calling
 * them in another order gives the same content. Every value is stored as text, so booleans become
 * "true" or "false" and numbers become their decimal form before JsonUtil serializes the map.
 */
package com.huawei.scanner.shopcommonmodule.util

import android.view.View

import androidx.core.text.TextUtilsCompat

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

import app.util.FontUtil
import app.util.JsonUtil

import java.util.HashMap
import java.util.Locale

/**
 * A set of tools for getting UI configuration in the current environment
 */
object UiConfigurationUtil {
    /**
     * These constants are the exact keys in the produced JSON, so renaming one changes the output
     * that readers of it receive.
     */
    private const val DARK_MODE = "darkMode"
    private const val FONT_SIZE = "fontSize"
    private const val MIRROR_MODE = "mirrorMode"
    private const val SHOP_COLUMNS = "shopColumn"

    /**
     * 获取各项ui配置参数
     *
     * @return 返回ui配置参数的json字符串
     */
    @JvmStatic
    fun getUiConfiguration(): String {
        val uiConfiguration = HashMap<String, String>()
        initFontSize(uiConfiguration)
        initDarkMode(uiConfiguration)
        initMirrorState(uiConfiguration)
        initShopColumn(uiConfiguration)
        return JsonUtil.beanToJson(uiConfiguration)
    }

    /**
     * 设置深色模式参数
     *
     * @param uiConfiguration 传入的参数
     */
    private fun initDarkMode(uiConfiguration: HashMap<String, String>) {
        val isDarkMode = BaseAppUtil.isDark(BaseAppUtil.getContext())
        uiConfiguration[DARK_MODE] = isDarkMode.toString()
    }

    /**
     * 设置字体大小的参数
     *
     * @param uiConfiguration 传入的参数
     */
    private fun initFontSize(uiConfiguration: HashMap<String, String>) {
        uiConfiguration[FONT_SIZE] = FontUtil.getFontScale().toString()
    }

    /**
     * 设置镜像状态的参数
     *
     * @param uiConfiguration 传入的参数
     */
    private fun initMirrorState(uiConfiguration: HashMap<String, String>) {
        // The direction comes from the default locale, not from a view, so it follows the language
        // setting at the moment of the call.
        val isMirror = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        uiConfiguration[MIRROR_MODE] = isMirror.toString()
    }

    /**
     * 设置商品列数的参数
     *
     * @param uiConfiguration 传入的参数
     */
    private fun initShopColumn(uiConfiguration: HashMap<String, String>) {
        val columns: Int
        // The branches are checked top to bottom, so a device that passes the first check gets "4"
        // even if it is also a pad. A pad gives "3", and anything else gives "2".
        when {
            BaseAppUtil.isDxdPhoneMainScreenByLazy() -> {
                // Dxd手机主屏场景，按照四列
                columns = 4
            }
            ScreenUtil.isPad() -> {
                // pad场景，按照三列
                columns = 3
            }
            else -> {
                // 其他场景按照两列
                columns = 2
            }
        }
        uiConfiguration[SHOP_COLUMNS] = columns.toString()
    }
}
