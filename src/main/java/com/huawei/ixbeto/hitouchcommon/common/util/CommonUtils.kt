/*
 * Collects app-wide helpers for user identity, string formatting, storage setup, launcher timing,
 * system properties, URL-to-package mapping and agreement checks. Most methods catch their
 * expected exceptions, log them and return a fallback such as null, 0, a default string or false,
 * instead of throwing. getHiActionSDCardPath builds on getIxbeToExternalStorageDirectoryPath,
 * getSelfFinishDelayTime on getLauncherPkgNameWithBrand, and isCurrentOwner on getCurrentUserId.
 * Because the object is a KoinComponent, getUserAgreeMent resolves UserAgreementApi from Koin in
 * the Chinese zone, so a definition must be registered before that call.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.provider.Settings
import android.text.TextUtils
import androidx.annotation.StringRes
import app.log.Logger
import app.util.ActivityLauncher
import app.util.FileUtil
import com.huawei.android.app.ActivityManagerEx
import com.huawei.android.os.UserHandleEx
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

object CommonUtils : KoinComponent {
    private val TAG = "CommonUtils"
    const val MAIN_USER_ID = 0

    private val HI_MOVIE_APP_NAME = "com.huawei.himovie.tv"
    private val LAUNCHER_PACKAGE_NAME = "com.huawei.android.launcher"
    private val HIACTIONSDCARDDIR = "hiaction"
    private val HONOR_LAUNCHER_PACKAGE_NAME = "com.hihonor.android.launcher"

    private val HOME_TIME_META_DATA_KEY = "launcher.return_home_anim_time"
    /**
     * The finish delay is the launcher's animation time times this rate; with the 500 default it
     * comes to 500 * 1.25 = 625.
     */
    private val LAUNCHER_DELAY_TIME_RATE = 1.25
    private val LAUNCHER_DEFAULT_METADATA_ANIM_TIME = 500

    @JvmStatic
    fun getCurrentUserId(): Int {
        // Any Exception from the system query falls back to 0, the same value as MAIN_USER_ID, so
        // a failed lookup looks like the main user.
        val userId: Int = try {
            ActivityManagerEx.getCurrentUser()
        } catch (exception: Exception) {
            0
        }

        Logger.debug(TAG, " getCurrentUId userId :$userId")
        return userId
    }

    @JvmStatic
    fun getFormatString(context: Context?, @StringRes id: Int, vararg args: Any?): String? {
        var localString: String?
        context ?: run {
            Logger.error(TAG, "context is null")
            return null
        }
        try {
            localString = context.resources.getString(id)
        } catch (exception: Resources.NotFoundException) {
            Logger.warn(TAG, "String res NotFoundException: " + exception.message)
            return null
        }
        // Formatting runs only when args are passed; with no args the raw resource text is
        // returned unchanged, literal % signs included. Locale.ENGLISH keeps numbers formatted the
        // same whatever the device locale is.
        if (args.isNotEmpty() && localString != null) {
            localString = String.format(Locale.ENGLISH, localString, *args)
        }

        return localString
    }

    @JvmStatic
    fun getHiActionSDCardPath(): String? {
        val dir = getIxbeToExternalStorageDirectoryPath()
        // TextUtils.isEmpty covers both a null app context, which makes the path null, and an
        // empty storage path.
        if (TextUtils.isEmpty(dir)) {
            Logger.error(TAG, "getExternalStorageDirectory failed!")
            return null
        }

        val hiActionPath = dir + File.separator + HIACTIONSDCARDDIR
        val authFile = File(hiActionPath)

        // mkdir creates only the last path segment, so it fails when the storage root itself is
        // missing. A successful mkdir falls through to the same return as an existing directory.
        if (authFile.exists()) {
            Logger.debug(TAG, "SD card hi action dir: $hiActionPath")
            return hiActionPath
        } else if (!authFile.mkdir()) {
            Logger.error(TAG, "make SD card hi action dir failed!")
            return null
        }

        return hiActionPath
    }

    @JvmStatic
    fun getIxbeToExternalStorageDirectoryPath(): String? {
        return IxbeToEnvironmentUtil.getAppContext()?.let {
            FileUtil.getExternalStoragePath(it)
        }
    }

    @JvmStatic
    fun getLauncherPkgNameWithBrand(): String {
        // The brand check runs on every call and nothing is cached, so the launcher package can
        // change if ProductUtils answers differently.
        return if (ProductUtils.isNewHonorProduct()) {
            HONOR_LAUNCHER_PACKAGE_NAME
        } else {
            LAUNCHER_PACKAGE_NAME
        }
    }

    /**
     * 获取回到桌面的时间
     */
    @JvmStatic
    fun getSelfFinishDelayTime(): Int {
        var selfFinishDelayTime = LAUNCHER_DEFAULT_METADATA_ANIM_TIME
        try {
            // The elvis return handles a null packageManager and still applies the rate, so the
            // result is 625.
            val pm = IxbeToEnvironmentUtil.getAppContext().packageManager
                ?: return (selfFinishDelayTime * LAUNCHER_DELAY_TIME_RATE).toInt()
            // A missing launcher package throws NameNotFoundException, which leaves the default of
            // 500 and again gives 625.
            val appInfo = pm.getApplicationInfo(getLauncherPkgNameWithBrand(),
                PackageManager.GET_META_DATA)
            appInfo.metaData?.let {
                // A metadata bundle without this key yields the default of 500.
                val metaTime = it.getInt(HOME_TIME_META_DATA_KEY, LAUNCHER_DEFAULT_METADATA_ANIM_TIME)
                Logger.logInfo(TAG, "launcher application metadata anim time is $metaTime")
                // Values below the default are raised to it, so the result is never below 625. For
                // example, 400 becomes 500 and gives 625, while 800 gives 800 * 1.25 = 1000.
                selfFinishDelayTime = if (metaTime >= LAUNCHER_DEFAULT_METADATA_ANIM_TIME) {
                    metaTime
                } else {
                    LAUNCHER_DEFAULT_METADATA_ANIM_TIME
                }
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "launcher package not found.")
        }

        // toInt truncates toward zero, so 501 * 1.25 = 626.25 gives 626.
        return (selfFinishDelayTime * LAUNCHER_DELAY_TIME_RATE).toInt()
    }

    @JvmStatic
    fun getSysProperty(key: String, defaultValue: String): String {
        try {
            // android.os.SystemProperties is reached by reflection. get(String, String) is static,
            // so the spClass receiver passed to invoke is ignored. Each listed reflection failure,
            // and a non-String return, ends in defaultValue.
            val spClass = Class.forName("android.os.SystemProperties")
            val method = spClass.getMethod("get", String::class.java, String::class.java)
            val returnValue = method.invoke(spClass, key, defaultValue)
            if (returnValue is String) {
                return returnValue
            }
        } catch (exception: NoSuchMethodException) {
            Logger.error(TAG, "getSysProperty NoSuchMethodException: " + exception.message)
        } catch (exception: ClassNotFoundException) {
            Logger.error(TAG, "getSysProperty ClassNotFoundException: " + exception.message)
        } catch (exception: SecurityException) {
            Logger.error(TAG, "getSysProperty SecurityException: " + exception.message)
        } catch (exception: IllegalAccessException) {
            Logger.error(TAG, "getSysProperty IllegalAccessException: " + exception.message)
        } catch (exception: IllegalArgumentException) {
            Logger.error(TAG, "getSysProperty IllegalArgumentException: " + exception.message)
        } catch (exception: InvocationTargetException) {
            Logger.error(TAG, "getSysProperty InvocationTargetException: " + exception.message)
        }

        return defaultValue
    }

    @JvmStatic
    fun getTargetAppName(url: String?): String {
        // A null URL, or one that fails to parse or has no host, yields HI_MOVIE_APP_NAME. Otherwise
        // the URL host is taken as the package name.
        var packageName = HI_MOVIE_APP_NAME
        url ?: return packageName
        try {
            packageName = URI(url).host ?: HI_MOVIE_APP_NAME
        } catch (exception: URISyntaxException) {
            Logger.error(TAG, "An exception happens in analyzing url")
            return HI_MOVIE_APP_NAME
        }
        Logger.logInfo("packageName", "packageName is: $packageName")
        return packageName
    }

    @JvmStatic
    fun getUserAgreeMent(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // The hiboard agreement is read once and ORed into both branches, so it alone is enough to
        // count as agreed.
        val agreeHiBoardStr = HiActionSettings.getProperty(
            context, "hiboard_user_agreement", false.toString()
        ) as String

        // In the Chinese zone the IxbeTo agreement comes from UserAgreementApi. Elsewhere it
        // comes from the global setting.
        if (CustomConfigurationUtil.isChineseZone()) {
            val getIsAgree = get<UserAgreementApi>().isTermsAgreed()
            Logger.debug(TAG, "agreeHiBoard: $agreeHiBoardStr |  agreeIxbeTo: $getIsAgree")
            return agreeHiBoardStr.toBoolean() || getIsAgree
        } else {
            var agreeIxbeToStr = Settings.Global.getString(context.contentResolver,
                "ixbeto_user_agreement")
            // A null or empty global setting falls back to the locally stored property, whose
            // default is "false".
            if (TextUtils.isEmpty(agreeIxbeToStr)) {
                agreeIxbeToStr = HiActionSettings.getProperty(
                    context, "ixbeto_user_agreement", false.toString()
                ) as String
            }
            // toBoolean is true only for "true", ignoring case, so any other stored text counts as
            // not agreed.
            val getIsAgree = agreeIxbeToStr.toBoolean()
            Logger.debug(TAG, "agreeHiBoard: $agreeHiBoardStr |  agreeIxbeTo: $getIsAgree")
            return agreeHiBoardStr.toBoolean() || getIsAgree
        }
    }

    @JvmStatic
    fun ixbetoStartActivity(context: Context?, intent: Intent?): Boolean {
        if (context != null && intent != null) {
            // The result of ActivityLauncher.startActivitySafely is passed straight back; false is
            // returned only for the null-argument case handled here.
            return ActivityLauncher.startActivitySafely(context, intent)
        } else {
            Logger.debug(TAG, "context or intent is null.")
            return false
        }
    }

    @JvmStatic
    fun isCurrentOwner(): Boolean {
        val userId = getCurrentUserId()
        // The comparison is against the owner identifier from UserHandleEx, not MAIN_USER_ID. A
        // failed lookup in getCurrentUserId yields 0, which is then compared the same way.
        if (userId == UserHandleEx.getIdentifier(UserHandleEx.OWNER)) {
            Logger.debug(TAG, " isCurrentOwner true, userId :$userId")
            return true
        }
        return false
    }

    @JvmStatic
    fun isUploadChanelId(): Boolean {
        val appContext = IxbeToEnvironmentUtil.getAppContext()
        // The property is read with a default of false and turned into text, so upload is enabled
        // only when that text reads "true" in any case.
        val isUpload = HiActionSettings.getProperty(appContext, "property_upload_channelId", false)
            .toString()
        return isUpload.toBoolean()
    }
}
