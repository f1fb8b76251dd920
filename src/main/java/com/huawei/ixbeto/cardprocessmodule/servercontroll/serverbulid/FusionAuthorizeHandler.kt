/*
 * Keeps a JSON list of app authorization entries in the secure system setting
 * fusion_app_authorization_list and uses it to pick a provider that can be used without a manual
 * choice. readAuthorizeFromSettings parses the list, and insertMapAuthorize appends unlisted
 * providers as unauthorized and writes the list back. getAutoSkipApp runs both, then matches the
 * authorized entries against the given providers. changeAuthorize marks one provider authorized
 * and saves its manual selection key, which getAutoSkipApp later uses to break ties among several
 * authorized providers.
 */
package com.huawei.ixbeto.cardprocessmodule.servercontroll.serverbulid

import android.content.Context
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import app.log.Logger
import com.huawei.ixbeto.cardprocessmodule.properties.servercps.ServerCps.ServerCp
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * 融合助手应用授权相关实现
 */
class FusionAuthorizeHandler {

    companion object {
        private const val TAG = "FusionAuthorizeHandler"

        /**
         * Preference key that holds the manualSelectionKey saved by changeAuthorize.
         */
        private const val SP_KEY_SELECTED_MAP = "SP_KEY_SELECTED_MAP"
    }

    private fun insertMapAuthorize(
        context: Context,
        appList: MutableList<SettingsAppBean>,
        mapAuthorize: ArrayList<ServerCp>?
    ) {
        Logger.info(TAG, "insertMapAuthorize")
        //不在列表中的应用都放进去
        val appNameList = appList.map { it.packageName }
        mapAuthorize?.forEach {
            // Matching is by package name only, so a provider that is already listed keeps its
            // stored isAuthor value; the list is written back even if nothing was added.
            if (!appNameList.contains(it.packageName)) {
                appList.add(
                    SettingsAppBean(
                        packageName = it.packageName,
                        appName = context.getString(it.textId),
                        isAuthor = false,
                        authorBy = context.packageName
                    )
                )
            }
        }

        Settings.Secure.putString(
            context.contentResolver,
            "fusion_app_authorization_list",
            Gson().toJson(appList)
        )
    }

    private fun readAuthorizeFromSettings(context: Context): MutableList<SettingsAppBean> {
        Logger.info(TAG, "readAuthorizeFromSettings")
        val json =
            Settings.Secure.getString(context.contentResolver, "fusion_app_authorization_list")
        if (json != null) {
            try {
                return Gson().fromJson(json, object : TypeToken<List<SettingsAppBean>>() {}.type)
            } catch (e: JsonParseException) {
                Logger.info(TAG, "readAuthorizeFromSettings JsonParseException")
            } catch (e: Exception) {
                Logger.info(TAG, "readAuthorizeFromSettings Exception")
            }
        }
        // A missing setting and JSON that cannot be parsed both give an empty list, so every
        // provider then counts as unlisted.
        return ArrayList()
    }

    /**
     * 授权所选应用，并记录选择的 key
     */
    fun changeAuthorize(context: Context, serverCp: ServerCp) {
        Logger.info(TAG, "changeAuthorize")
        if (!isSupportAuthorize(context)) {
            return
        }

        val appList = readAuthorizeFromSettings(context)

        // Only entries already in the list can be flagged; if the package is absent, nothing is
        // added and the write below stores the list unchanged.
        appList.forEach {
            if (it.packageName == serverCp.packageName) {
                it.isAuthor = true
            }
        }

        Settings.Secure.putString(
            context.contentResolver,
            "fusion_app_authorization_list",
            Gson().toJson(appList)
        )

        val selectKey = serverCp.manualSelectionKey
        PreferenceUtil.writeString(SP_KEY_SELECTED_MAP, selectKey)
    }

    /**
     * 获取可以自动跳过的app
     */
    fun getAutoSkipApp(context: Context, serverCps: ArrayList<ServerCp>): ServerCp? {
        Logger.info(TAG, "getAutoSkipApp")
        val appList = readAuthorizeFromSettings(context)
        insertMapAuthorize(context, appList, serverCps)

        val serverCpMap = HashMap<String, ServerCp>()
        // A later provider with the same package name replaces an earlier one here.
        for (inserCP in serverCps) {
            serverCpMap[inserCP.packageName] = inserCP
        }

        val autoSkipList: MutableList<ServerCp?> = ArrayList<ServerCp?>()
        for (settingsAppBean in appList) {
            if (serverCpMap.containsKey(settingsAppBean.packageName) && settingsAppBean.isAuthor) {
                autoSkipList.add(serverCpMap[settingsAppBean.packageName])
            }
        }

        // Example: if two providers are authorized and the saved key equals the second one's
        // manualSelectionKey, the second is returned; with no saved key or no match, the result is
        // null.
        if (autoSkipList.size > 1) {  //检查需不需要再选择
            val selectKey = PreferenceUtil.readString(SP_KEY_SELECTED_MAP, "")
            if (selectKey.isNotEmpty()) {
                for (serverCP in autoSkipList) {
                    if (serverCP?.manualSelectionKey == selectKey) {
                        return serverCP
                    }
                }
            }
        } else if (autoSkipList.size == 1) {
            return autoSkipList[0]
        }

        return null
    }

    fun isSupportAuthorize(context: Context): Boolean {
        Logger.info(TAG, "isSupportAuthorize")
        if (!ProductUtils.isFusionAssistantVersionAndEnabled()) {
            return false
        }
        val bundle =
            PackageManagerUtil.getMetaDataByPackageName(context, "com.huawei.vassistant")
        // Support also needs the fusion_app_authorlist_supported metadata flag on
        // com.huawei.vassistant; missing metadata counts as false.
        return bundle?.getBoolean("fusion_app_authorlist_supported", false) ?: false
    }

}
