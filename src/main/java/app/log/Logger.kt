/*
 * Wraps android.util.Log with a shared tag prefix and a gate for each level. init builds the
 * prefix once from a caller tag and the app version, and every call then passes its tag through
 * buildTag. Debug and verbose output depend on isLoggable, which reads a system property on each
 * call. Info and warn output move to error level when isBeta holds, and error output has no gate.
 */
package app.log

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.util.SdkPropertyAdapter

object Logger {
    /**
     * Stays empty until init runs, so earlier calls log with the bare tag.
     */
    private var tagPrefix: String = ""

    /**
     * With this value isBeta returns false, so warn and info use Log.w and Log.i.
     */
    private const val BUILD_VARIANT = "overseaNormal"

    /**
     * Init tag prefix by [prefixTag]; it is concatenated as "<prefixTag>_<version>_".
     */
    @JvmStatic
    fun init(context: Context, prefixTag: String) {
        // For example, prefixTag "Cam" and version code 1234567 give "Cam_34567_".
        tagPrefix = prefixTag + "_" + getVersionSuffix(context) + "_"
    }

    @JvmStatic
    fun logBegin(tag: String?, msgToLog: String?) {
        if (tag == null || msgToLog == null) {
            return
        }
        if (isLoggable()) {
            Log.d(buildTag(tag), "$msgToLog begin.")
        }
    }

    @JvmStatic
    fun logIfNull(tag:String?, obj: Any?): Boolean {
        if (obj == null) {
            // Four frames are captured and sent at warn level. A null tag still logs, because
            // tag.toString() yields "null". The true result lets callers branch on the null check.
            val inspectStack = CallerTrace.captureStack(4)
            warn(tag.toString(), " var is null at "+ inspectStack)
            return true
        }
        return false
    }

    @JvmStatic
    fun debug(tag: String?, msgToLog: String?) {
        if (tag == null || msgToLog == null) {
            return
        }
        if (isLoggable()) {
            Log.d(buildTag(tag), msgToLog)
        }
    }

    @JvmStatic
    fun debugException(tag: String?, msgToLog: String?, t: Throwable?) {
        // All three arguments must be non-null, or nothing is logged.
        if (tag == null || msgToLog == null || t == null) {
            return
        }

        if (isLoggable()) {
            Log.d(buildTag(tag), msgToLog, t)
        }
    }

    @JvmStatic
    fun logEnd(tag: String?, msgToLog: String?) {
        if (tag == null || msgToLog == null) {
            return
        }
        if (isLoggable()) {
            Log.d(buildTag(tag), "$msgToLog end.")
        }
    }

    @JvmStatic
    fun error(tag: String?, msgToLog: String?) {
        if (tag == null || msgToLog == null) {
            return
        }
        // Not gated by isLoggable, so errors are emitted on every device.
        Log.e(buildTag(tag), msgToLog)
    }

    @JvmStatic
    fun errorException(tag: String?, msgToLog: String?, t: Throwable?) {
        if (tag == null || msgToLog == null || t == null) {
            return
        }
        Log.e(buildTag(tag), msgToLog, t)
    }

    @JvmStatic
    fun logException(tag: String?, cte: kotlin.Exception, message: String?) {
        // There is no null guard here. A null message drops the middle part, so "save" gives
        // "exceptionCatched !!!  : save --> " followed by cte.message.
        Log.e(
            buildTag(tag),
            "exceptionCatched !!! "
                    + (if (message == null) "" else (" : $message --> "))
                    + cte.message
        )
    }

    @JvmStatic
    fun logInfo(tag: String?, msgToLog: String?) {
        if (tag == null || msgToLog == null) {
            return
        }
        // Not gated by isLoggable, so info messages appear even when debug output is off.
        if (isBeta()) {
            Log.e(buildTag(tag), msgToLog)
        } else {
            Log.i(buildTag(tag), msgToLog)
        }
    }

    @JvmStatic
    fun logInfoException(tag: String?, msgToLog: String?, t: Throwable?) {
        if (tag == null || msgToLog == null || t == null) {
            return
        }
        if (isBeta()) {
            Log.e(buildTag(tag), msgToLog, t)
        } else {
            Log.i(buildTag(tag), msgToLog, t)
        }
    }

    @JvmStatic
    fun debugCheck(tag: String?, msg: String?) {
        val inspectStack = CallerTrace.captureStack(4)
        // This goes through debug, so the check only appears when isLoggable holds. A null msg
        // leaves only " --> debug check at" followed by the frames.
        debug(tag, (if (msg == null) "" else "$msg : ") + " --> debug check at " + inspectStack)
    }

    @JvmStatic
    fun flowCheck(tag: String?, msg: String?) {
        val inspectStack = CallerTrace.captureStack(4)
        // This goes through logInfo, so it is emitted on every device, unlike debugCheck.
        logInfo(tag, (if (msg == null) "" else "$msg : ") + " --> flow check at " + inspectStack)
    }

    @JvmStatic
    fun verbose(tag: String?, msgToLog: String?) {
        if (tag == null || msgToLog == null) {
            return
        }

        if (isLoggable()) {
            Log.v(buildTag(tag), msgToLog)
        }
    }

    @JvmStatic
    fun warn(tag: String?, msgToLog: String?) {
        if (tag == null || msgToLog == null) {
            return
        }

        // Same beta switch as logInfo: error level in beta variants, warn level otherwise.
        if (isBeta()) {
            Log.e(buildTag(tag), msgToLog)
        } else {
            Log.w(buildTag(tag), msgToLog)
        }
    }

    @JvmStatic
    fun warnException(tag: String?, msgToLog: String?, t: Throwable?) {
        if (tag == null || msgToLog == null || t == null) {
            return
        }

        if (isBeta()) {
            Log.e(buildTag(tag), msgToLog, t)
        } else {
            Log.w(buildTag(tag), msgToLog, t)
        }
    }

    /**
     * Prefixes [tag] with the tag prefix and truncates the result to 80 characters.
     */
    fun buildTag(tag: String?): String {
        // A null tag appends "null". For example, a 10-character prefix plus a 75-character tag
        // gives 85 characters, cut to the first 80.
        return (tagPrefix + tag).let {
            if (it.length > 80) {
                it.substring(0, 80)
            } else {
                it
            }
        }
    }

    /**
     * suffix version for the log's tag: the last five digits of the version code.
     */
    fun getVersionSuffix(context: Context): String {
        return try {
            context.run {
                val code = packageName?.let {
                    packageManager?.getPackageInfo(it, 0)
                }?.let {
                    // longVersionCode exists only from API 28 (P), so older devices fall back to
                    // the int versionCode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        it.longVersionCode
                    } else {
                        @Suppress("DEPRECATION")
                        it.versionCode.toLong()
                    }
                }?: 0L
                "${code % 100000}"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // The error is logged with whatever prefix is current, which is still empty on the
            // first init.
            error("BasicLog", "get version error")
            ""
        }
    }


    /**
     * True for the beta build variants.
     */
    fun isBeta(): Boolean {
        // isLogDisabled acts as a master switch that forces false. Otherwise the result depends
        // only on the BUILD_VARIANT constant.
        return isLogDisabled().let {
            if (it) {
                return@let false
            }
            (BUILD_VARIANT == "chinaBeta") || (BUILD_VARIANT == "overseaBeta")
        }
    }

    fun isLogDisabled(): Boolean {
        // Always false here, so isBeta and isLoggable always reach their real checks.
        return false
    }

    /**
     * Debug logs are enabled only when ro.logsystem.usertype is 3 or 5.
     */
    fun isLoggable(): Boolean {
        return isLogDisabled().let {
            if (it) {
                return@let false
            }
            // The property is read on every call. The fallback "0" makes the device count as not
            // loggable.
            val usertype = SdkPropertyAdapter.getPropertyOrDefault("ro.logsystem.usertype", "0")
            usertype == "3" || usertype == "5"
        }
    }

    /** The logger itself, for callers that reach it as an instance. */
    @JvmStatic
    val instance: Logger
        get() = this

    /**
     * The short-named functions below only forward to the main ones, so they keep the same null
     * guards and level rules.
     */
    @JvmStatic
    fun info(tag: String?, msgToLog: String?) = logInfo(tag, msgToLog)

    @JvmStatic
    fun i(tag: String?, msgToLog: String?) = logInfo(tag, msgToLog)

    @JvmStatic
    fun log(tag: String?, msgToLog: String?) = logInfo(tag, msgToLog)

    @JvmStatic
    fun d(tag: String?, msgToLog: String?) = debug(tag, msgToLog)

    @JvmStatic
    fun logDebug(tag: String?, msgToLog: String?) = debug(tag, msgToLog)

    @JvmStatic
    fun e(tag: String?, msgToLog: String?) = error(tag, msgToLog)

    @JvmStatic
    fun logError(tag: String?, msgToLog: String?) = error(tag, msgToLog)

    @JvmStatic
    fun w(tag: String?, msgToLog: String?) = warn(tag, msgToLog)

    @JvmStatic
    fun warning(tag: String?, msgToLog: String?) = warn(tag, msgToLog)

    @JvmStatic
    fun logWarn(tag: String?, msgToLog: String?) = warn(tag, msgToLog)

    @JvmStatic
    fun infoException(tag: String?, msgToLog: String?, t: Throwable?) = logInfoException(tag, msgToLog, t)

    /**
     * The arguments arrive as throwable before message and are reordered for errorException.
     */
    @JvmStatic
    fun logThrowable(tag: String?, t: Throwable?, msgToLog: String?) = errorException(tag, msgToLog, t)

    @JvmStatic
    fun isNull(tag: String?, obj: Any?): Boolean = logIfNull(tag, obj)

    /**
     * Re-reads the system property on every call, just as isLoggable does.
     */
    @JvmStatic
    fun isDebugMode(): Boolean = isLoggable()
}
