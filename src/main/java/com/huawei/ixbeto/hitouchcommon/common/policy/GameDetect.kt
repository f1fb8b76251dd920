/*
 * Decides whether a package is a game by asking the platform for its package type and comparing it
 * with TYPE_GAME (5). The first attempt goes through PowerKit. If that class cannot be loaded at
 * runtime, the code falls back to reflection on the PGSdk class, calling its static getInstance
 * and then its getPkgType(Context, String). Each query path turns reflection failures, a null
 * PowerKit instance or a RemoteException into -1, and isGameType then reports false.
 */
package com.huawei.ixbeto.hitouchcommon.common.policy

import android.content.Context
import android.os.RemoteException
import app.log.Logger
import com.huawei.android.pgmng.plug.PowerKit
import java.lang.reflect.InvocationTargetException
import kotlin.jvm.JvmStatic

object GameDetect {
    private const val PGSDK_PACKAGE_NAME = "com.huawei.pgmng.plug.PGSdk"
    private const val TAG = "GameDetect"
    private const val TYPE_UNKNOW = -1
    /**
     * Public so callers can compare against it; isGameType returns true only when the queried type
     * equals this value.
     */
    const val TYPE_GAME = 5

    @JvmStatic
    fun isGameType(context: Context?, packageName: String): Boolean {
        // A null context skips every query and returns false.
        context?.let {
            var type = TYPE_UNKNOW
            try {
                type = queryStateTypeInEmui10(it, packageName)
            } catch (exception: NoClassDefFoundError) {
                Logger.error(TAG, "ClassNotFoundException:${exception.message}")
                type = queryStateTypeInEmui9(it, packageName)
            }
            Logger.logInfo(TAG, "GameType:$type")
            return type == TYPE_GAME
        }
        Logger.warn(TAG, "mContext is null.")
        return false
    }

    private fun queryStateTypeInEmui9(context: Context, pkg: String): Int {
        var mPgSdk: Any? = null
        var mPgSdkClz: Class<*>? = null
        try {
            mPgSdkClz = Class.forName(PGSDK_PACKAGE_NAME)
            val method = mPgSdkClz.getMethod("getInstance")
            // getInstance is static, so it is invoked with a null receiver.
            mPgSdk = method.invoke(null)
        } catch (exception: ClassNotFoundException) {
            Logger.error(TAG, "ClassNotFoundException")
        } catch (exception: NoSuchMethodException) {
            Logger.error(TAG, "NoSuchMethodException")
        } catch (exception: InvocationTargetException) {
            Logger.error(TAG, "InvocationTargetException")
        } catch (exception: IllegalAccessException) {
            Logger.error(TAG, "IllegalAccessException")
        }
        // If any reflection step above failed, one of the references stays null and the query
        // gives up with -1.
        if (mPgSdkClz == null || mPgSdk == null || context == null) {
            Logger.error(TAG, "queryStateType failed!")
            return -1
        }
        return getSateTypeByPkgType(mPgSdkClz, mPgSdk, context, pkg)
    }

    /**
     * Looks up getPkgType(Context, String) on the given class and invokes it on the instance
     * obtained from getInstance, starting from -1 so that any caught reflection failure returns
     * -1.
     */
    private fun getSateTypeByPkgType(clazz: Class<*>, instance: Any, context: Context, pkg: String): Int {
        var type = -1
        try {
            val method = clazz.getMethod("getPkgType", Context::class.java, String::class.java)
            var result = method.invoke(instance, context, pkg)
            type = result as Int
            Logger.debug(TAG, "queryStateTypeInEmui9 value = $type  pkgName = $pkg")
        } catch (exception: NoSuchMethodException) {
            Logger.error(TAG, "[getPackageType] NoSuchMethodException")
        } catch (exception: InvocationTargetException) {
            Logger.error(TAG, "[getPackageType] InvocationTargetException")
        } catch (exception: IllegalAccessException) {
            Logger.error(TAG, "[getPackageType] IllegalAccessException")
        }
        return type
    }


    private fun queryStateTypeInEmui10(context: Context, pkg: String): Int {
        val powerKit = PowerKit.getInstance()
        Logger.debug(TAG, "queryStateTypeInEmui10:${powerKit == null}")
        var type = TYPE_UNKNOW
        // getInstance may return null, in which case the type stays TYPE_UNKNOW.
        powerKit?.let {
            try {
                type = it.getPkgType(context, pkg)
            } catch (exception: RemoteException) {
                Logger.warn(TAG, "queryStateTypeInEmui10 error" + exception.message)
            }
        }
        return type
    }
}
