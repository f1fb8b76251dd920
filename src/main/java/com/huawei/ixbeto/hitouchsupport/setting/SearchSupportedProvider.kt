/*
 * Answers a settings search host through ContentProvider.call. For the method
 * "checkResIsSupportToSearch", the arg is taken as a displayed setting title. The reply is a
 * Bundle with a boolean under "IS_SUPPORT" that tells whether that entry should be searchable on
 * this device. isResSupportedToSearch first rejects every title on e-ink products, when the
 * Q-version check fails, or when the user is not the current owner. It then compares the title
 * with specific localized strings and applies a rule per title; titles that match none are
 * allowed. The data operations query, insert, update, delete and getType do nothing and return
 * null or 0.
 */
package com.huawei.ixbeto.hitouchsupport.setting

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.VersionUtils
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 *  支持检索及平台不同手机差异化下按版本软删除的设置项目通知检索provider
 * */
class SearchSupportedProvider : ContentProvider() {
    companion object {
        private const val TAG = "SearchSupportedProvider"
        /**
         * Method name a caller must pass to call to get an answer.
         */
        private const val CHECK_RES_IS_SUPPORT_TO_SEARCH = "checkResIsSupportToSearch"
        /**
         * Key of the boolean in the returned Bundle.
         */
        private const val IS_SUPPORT = "IS_SUPPORT"
    }

    /**
     * No setup is done here; all work happens per call.
     */
    override fun onCreate(): Boolean = false

    /**
     * Titles are matched against strings read from context resources, so matching follows the
     * current locale. If context is null, every comparison below is false and any title passing
     * the first checks returns true.
     */
    private fun isResSupportedToSearch(res: String): Boolean {
        if (ProductUtils.isEinkProduct()) {
            Logger.info(TAG, "isEinkProduct, not supported")
            return false
        }
        Logger.info(TAG, "checkResIsSupportToSearch : $res")
        if (!IxbeToEnvironmentUtil.isQversionOrHiger() || !CommonUtils.isCurrentOwner()) {
            Logger.info(TAG, "version or currentOwner is not supported")
            return false
        }
        // This switch's title is never searchable.
        if (context?.getString(R.string.lv_switch_name) == res) {
            Logger.info(TAG, "checkResIsSupportToSearch not supported: $res")
            return false
        } else if (context?.getString(R.string.switch_update_resource) == res) {
            // The update-resource entry is searchable only while VersionUtils reports the
            // installed "com.huawei.hiaction" as lower than Constants.hiAiResourcePathVersion.
            return if (VersionUtils.isLowerVersion(
                    IxbeToEnvironmentUtil.getAppContext(),
                    "com.huawei.hiaction",
                    Constants.hiAiResourcePathVersion
                )
            ) {
                true
            } else {
                Logger.info(TAG, "checkResIsSupportToSearch not supported: $res")
                false
            }
        } else if (context?.getString(R.string.command_switch_title) == res) {
            // Follows the stored "taokouling" flag, which defaults to false when unset.
            val isShow = PreferenceUtil.readBoolean("taokouling", false)
            Logger.info(TAG, "checkResIsSupportToSearch TKL isShow: $isShow")
            return isShow
        } else if (context?.getString(R.string.express_switch_title) == res) {
            // Visible as soon as the key exists in preferences, whatever its stored value.
            val isShow = PreferenceUtil.isContainKey("express_direct_recommend")
            Logger.info(TAG, "checkResIsSupportToSearch express isShow: $isShow")
            return isShow
        } else if (context?.getString(R.string.third_party_shared_info_list_title) == res) {
            // This entry and the next three share one rule: they are hidden when the fusion
            // assistant version is enabled, and shown otherwise.
            return if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
                Logger.info(TAG, "AboveHarmonyOsThree checkResIsSupportToSearch not supported: $res")
                false
            } else {
                true
            }
        } else if (context?.getString(R.string.lv_switch_improvement_title) == res) {
            return if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
                Logger.info(TAG, "AboveHarmonyOsThree checkResIsSupportToSearch not supported: $res")
                false
            } else {
                true
            }
        } else if (context?.getString(R.string.collect_personal_informal) == res) {
            return if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
                Logger.info(TAG, "AboveHarmonyOsThree checkResIsSupportToSearch not supported: $res")
                false
            } else {
                true
            }
        } else if (context?.getString(R.string.china_privacy_third_party_sdk_list_new_ux) == res) {
            return if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
                Logger.info(TAG, "AboveHarmonyOsThree checkResIsSupportToSearch not supported: $res")
                false
            } else {
                true
            }
        }
        // Any title that matches none of the strings above is searchable.
        return true
    }

    /**
     * Query for whether the resource is supported to search.
     *
     * @param method the query method.
     * @param arg the query args.
     * @param extras the extras info.
     *
     * @return the query result.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // A null arg gives no Bundle even for the known method.
        if (arg == null) {
            Logger.info(TAG, "arg is null")
            return null
        }
        if (CHECK_RES_IS_SUPPORT_TO_SEARCH == method) {
            Logger.info(TAG, "settings call begin")
            val result = Bundle()
            val isSupportToSearch = isResSupportedToSearch(arg)
            result.putBoolean(IS_SUPPORT, isSupportToSearch)
            Logger.info(TAG, "settings call end, isSupportToSearch: $isSupportToSearch")
            return result
        }
        // Unknown methods also get null rather than a Bundle holding false.
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // The data operations are not served; only call returns results.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
