/*
 * Finds services that can handle an intent and narrows them to packages accepted by
 * PackageManagerUtil.checkAppValid. The flow is: getAppResolveInfoByIntent queries PackageManager;
 * getSystemAppResolveInfoListByIntent passes that result through filterSystemAppInfoList;
 * getSystemAppResolveInfoByIntentWithPackageName keeps only one package from the filtered list.
 * Each public method returns null when the context or the intent is null.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import kotlin.jvm.JvmStatic

/**
 * 获取意图信息类
 */
object IntentUtil {
    private const val TAG = "IntentUtil"

    /**
     * Drops null entries and entries whose service package fails checkAppValid. A null input list
     * becomes an empty list, so this never returns null.
     */
    private fun filterSystemAppInfoList(context: Context,
                                        resolveInfoList: List<ResolveInfo?>?): List<ResolveInfo> {
        val systemServiceInfoList = resolveInfoList?.filter {
            it != null && PackageManagerUtil.checkAppValid(context, it.serviceInfo?.packageName)
        }?.filterNotNull() ?: emptyList()
        Logger.logInfo(TAG, "filterSystemAppListResolveInfo size is ${systemServiceInfoList.size}")
        return systemServiceInfoList
    }

    /**
     * 获取系统内符合条件的信息列表
     *
     * @param context 上下文
     * @param intent 意图
     * @return List<ResolveInfo>?
     */
    @JvmStatic
    fun getAppResolveInfoByIntent(context: Context?, intent: Intent?): List<ResolveInfo>? {
        if (context == null || intent == null) {
            return null
        }
        val packageManager = context.packageManager
        // Flags 0 requests no extra match options. The result is null here only when the context
        // has no PackageManager.
        return packageManager?.queryIntentServices(intent, 0)
    }

    /**
     * 获取系统内符合条件的信息
     *
     * @param context 上下文
     * @param intent 意图
     * @param tartPackageName 包名
     * @return ResolveInfo?
     */
    @JvmStatic
    fun getSystemAppResolveInfoByIntentWithPackageName(
            context: Context?,
            intent: Intent?,
            tartPackageName: String?
    ): ResolveInfo? {
        // Returns the first service in the package whose name equals tartPackageName, in
        // PackageManager's result order, and returns null when none match.
        if (context == null || intent == null || tartPackageName == null) {
            return null
        }
        val resultList = getSystemAppResolveInfoListByIntent(context, intent)
        val filterResultList = resultList?.filter {
            it.serviceInfo?.packageName == tartPackageName
        } ?: emptyList()
        Logger.logInfo(TAG, "getSystemAppResolveInfoByIntentWithPackageName size ${filterResultList.size}")
        return filterResultList.firstOrNull()
    }


    @JvmStatic
    fun getSystemAppResolveInfoListByIntent(context: Context?, intent: Intent?): List<ResolveInfo>? {
        if (context == null || intent == null) {
            return null
        }
        // This is non-null once context and intent are non-null, because the filter turns a null
        // query result into an empty list.
        return filterSystemAppInfoList(context, getAppResolveInfoByIntent(context, intent))
    }

}
