/*
 * Maps a toast or dialog type, given as the string form of a ToastAndDialogEnum constant, to
 * localized message text from this module's string resources. The when branches are tested from
 * top to bottom, so the first matching constant wins. Several types share one message. The
 * HARMONY_NOT_SUPPORT text also depends on the device's region.
 */
package com.huawei.scanner.qrcodemodule.util

import android.content.Context
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.toast.ToastAndDialogEnum
import com.huawei.scanner.qrcodemodule.R

class ToastAndDialogAssistant {
    fun getResourcesId(context: Context?, type: String?): String {
        return when {
            // A null context returns an empty string before any type is checked.
            context == null -> ""
            // type is compared with each constant's toString(), so only that exact string matches.
            // A null or unknown type falls through every branch to the else and returns "".
            type == ToastAndDialogEnum.ALI_NOT_INSTALLED.toString() -> {
                context.getString(R.string.alipay_not_installed_title)
            }
            type == ToastAndDialogEnum.WEIXIN_NOT_INSTALLED.toString() -> {
                context.getString(R.string.weixin_not_installed)
            }
            type == ToastAndDialogEnum.ALI_VERSION_NOT_MATCH.toString() -> {
                context.getString(R.string.alipay_version_not_match)
            }
            type == ToastAndDialogEnum.EMAIL_NOT_INSTALLED.toString() -> {
                context.getString(R.string.email_download_dialog_messgae)
            }
            type == ToastAndDialogEnum.MAP_NOT_INSTALLED.toString() -> {
                context.getString(R.string.map_show_no_map_apk_add_baidu)
            }
            type == ToastAndDialogEnum.NETWORK_NO_CONNECT.toString() -> {
                context.getString(R.string.toast_shopping_network_no_connect_tips)
            }
            type == ToastAndDialogEnum.OPEN_MARKET_FAILED.toString() -> {
                context.getString(R.string.huawei_market_not_exist)
            }
            type == ToastAndDialogEnum.START_ACTIITY_FAILED.toString() -> {
                context.getString(R.string.start_activity_failed)
            }
            type == ToastAndDialogEnum.WEIXIN_THIRD_CALLBACK.toString() -> {
                context.getString(R.string.txt_goto_weixin_app_terms)
            }
            type == ToastAndDialogEnum.ALL_THIRD_CALLBACK.toString() -> {
                context.getString(R.string.txt_goto_third_app_terms)
            }
            type == ToastAndDialogEnum.INVALID_QRCODE.toString() -> {
                context.getString(R.string.invalid_qrcode)
            }
            type == ToastAndDialogEnum.SYSTEM_NO_SUPPORT_SERVICE.toString() -> {
                context.getString(R.string.system_no_support_service)
            }
            type == ToastAndDialogEnum.HARMONY_NOT_SUPPORT.toString() -> {
                // Chinese-zone devices get harmony_tips_change_1, and all others get
                // harmony_tips_change.
                val stringId = if (CustomConfigurationUtil.isChineseZone()) {
                    R.string.harmony_tips_change_1
                } else {
                    R.string.harmony_tips_change
                }
                context.getString(stringId)
            }
            type == ToastAndDialogEnum.THREE_APP_JUMP_FAILED.toString() -> {
                context.getString(R.string.three_app_jump_failed)
            }
            // These three toast variants all reuse the start_activity_failed text instead of the
            // messages used by their dialog counterparts.
            type == ToastAndDialogEnum.EMAIL_NOT_INSTALLED_TOAST.toString() ||
                    type == ToastAndDialogEnum.MAP_NOT_INSTALLED_TOAST.toString() ||
                    type == ToastAndDialogEnum.ALI_NOT_INSTALLED_TOAST.toString() -> {
                context.getString(R.string.start_activity_failed)
            }
            // The quick-scan variants have their own texts. For example, this one uses
            // alipay_not_installed, while the ALI_NOT_INSTALLED dialog uses
            // alipay_not_installed_title.
            type == ToastAndDialogEnum.QUICK_SCAN_ALI_NOT_INSTALLED_TOAST.toString() -> {
                context.getString(R.string.alipay_not_installed)
            }
            type == ToastAndDialogEnum.QUICK_SCAN_MAP_NOT_INSTALLED_TOAST.toString() -> {
                context.getString(R.string.map_show_no_map_apk_add_baidu_without_install)
            }
            else -> ""
        }
    }
}
