package app.core

import app.log.Logger
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File
import java.net.JarURLConnection

/**
 * ARouter 辅助类
 *
 * 用于管理 ARouter 的配置和调试功能。
 */
object ARouterHelper {
    @JvmStatic
    fun enableDebugLogging() {
        // Turns on ARouter logging and debug mode only when Logger.isLogDisabled is true.
        if (Logger.isLogDisabled()) {
            Logger.logInfo("ARouterHelper", "ARouter open Debug Log")
            ARouter.openLog()
            ARouter.openDebug()
        }
    }

    /**
     * Called before ARouter.init. Besides the debug switch, it registers the route tables of the
     * class path (roots, providers, interceptors) the way ARouter's register plugin does, since
     * ARouter's own scan only reads an installed APK's dex files.
     */
    @JvmStatic
    fun configure() {
        enableDebugLogging()
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        routeTables().forEach { register.invoke(null, it) }
    }

    private fun routeTables(): List<String> {
        val dir = ROUTE_PACKAGE.replace('.', '/')
        val loader = ARouterHelper::class.java.classLoader ?: return emptyList()
        val names = loader.getResources(dir).toList().flatMap { url ->
            when (url.protocol) {
                "file" -> File(url.toURI()).list().orEmpty().toList()
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                    .map { it.name }.filter { it.startsWith("$dir/") }.map { it.substringAfterLast('/') }
                else -> emptyList()
            }
        }
        return names.filter { name -> TABLE_PREFIXES.any { name.startsWith(it) } && name.endsWith(".class") }
            .map { "$ROUTE_PACKAGE.${it.removeSuffix(".class")}" }
    }

    private const val ROUTE_PACKAGE = "com.alibaba.android.arouter.routes"
    private val TABLE_PREFIXES = listOf("ARouter\$\$Root\$\$", "ARouter\$\$Providers\$\$", "ARouter\$\$Interceptors\$\$")
}
