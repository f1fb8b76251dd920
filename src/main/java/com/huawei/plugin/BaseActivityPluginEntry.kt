/*
 * Resolves a plugin activity class by name through reflection and wraps it in an Intent that
 * callers configure as a fluent chain. The expected order is createJumpIntent, then any number of
 * putExtra calls, then launch. The Intent in jumpIntent is the only state shared by these steps.
 * If the class cannot be loaded, the field is left as it was (null on a fresh instance), so later
 * extras and the launch do nothing.
 */
package com.huawei.plugin

import android.app.Activity
import android.content.Intent
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 执行跳转动作的activity类
 *
 */

abstract class BaseActivityPluginEntry : KoinComponent {
    /**
     * Assigned only by createJumpIntent once the plugin class loads; putExtra and launch both
     * check it for null before use.
     */
    private var jumpIntent: Intent? = null

    /**
     * 获取对应插件入口类的name
     *
     * @return String
     */
    protected abstract fun getPluginClassName(): String

    /**
     * 未安装插件的提示语
     */
    protected abstract fun getNotInstalledTip(): String

    /**
     * log打印的tag
     */
    protected abstract fun getLogTag(): String

    /**
     * 创建跳转意图，如果没安装，会直接抛出无跳转目标异常，提示未安装
     * @param activity 本页面
     * @return BaseActivityPluginEntry
     */
    fun createJumpIntent(activity: Activity?): BaseActivityPluginEntry {
        // Inject is a lazy delegate, so the toast is only resolved, with the application context,
        // if the not-installed branch reads it.
        val toast by inject<HwToast> {
            parametersOf(BaseAppUtil.getContext())
        }
        try {
            // Class.forName throws ClassNotFoundException when the plugin is absent, so the Intent
            // is assigned only after the class resolves.
            jumpIntent = Intent(activity, Class.forName(getPluginClassName()))
        } catch (e: ClassNotFoundException) {
            // 未安装插件的提示语
            Logger.error(getLogTag(), "plugin is not installed")
            toast.showTip(getNotInstalledTip())
        }
        // Returns this on success and on failure alike, so a chain never breaks and instead falls
        // through to no-op extras and launch.
        return this
    }

    /**
     * 执行跳转动作
     * @param activity 本页面
     */
    fun launch(activity: Activity?) {
        // Nothing starts unless both the Intent and the host activity are non-null.
        jumpIntent?.let {
            activity?.let { host -> ActivityLauncher.startActivitySafely(host, it) }
        }
    }

    /**
     * generic function to put the String and Int value to the jumpIntent
     * @param key param name
     * @param value param value
     * @return BaseActivityPluginEntry
     */
    fun <T> putExtra(key: String, value: T): BaseActivityPluginEntry {
        // Only String and Int values reach the Intent, and any other type, including null, is
        // dropped: putExtra("id", 3) stores an Int extra while putExtra("id", 3L) stores nothing.
        when (value) {
            is String -> {
                jumpIntent?.putExtra(key, value)
            }
            is Int -> {
                jumpIntent?.putExtra(key, value)
            }
            else -> {
            }
        }
        return this
    }
}
