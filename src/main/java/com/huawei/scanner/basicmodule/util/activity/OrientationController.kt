package com.huawei.scanner.basicmodule.util.activity

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.view.WindowManager
import app.log.Logger
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import kotlin.jvm.JvmStatic

/**
 * 决定当前界面方向
 *
 */
object OrientationController {
    private const val TAG = "OrientationController"

    private const val ROTATION_UNIT = 90

    private const val WINDOW_DEGREE_UNINITIALIZED = -1

    private const val ORIENTATION_ONE_ROUND = 360

    private const val ORIENTATION_NINETY = 90

    /**
     * Save the rotation degree of window manager.
     * The default degree is WINDOW_DEGREE_UNINITIALIZED = -1.
     */
    private var sWindowDegree = WINDOW_DEGREE_UNINITIALIZED

    /**
     * Evaluated once when the object is initialised. Only initOrientation replaces it afterwards.
     */
    private var sOrientation: Int = getDefaultOrientation()

    @JvmStatic
    fun getDefaultOrientation(): Int =
        if (ScreenUtil.isPad() || (ScreenUtil.isFoldable() && BaseAppUtil.isDxdPhoneMainScreenByLazy())) {
            SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            SCREEN_ORIENTATION_PORTRAIT
        }

    /**
     * Transform screen orientation
     *
     * @param oriOrientation ori orientation
     * @param activity current activity
     * @return orientation
     */
    @JvmStatic
    fun transformOrientation(oriOrientation: Int, activity: Activity?): Int {
        // The input is a Configuration.ORIENTATION_* value and the result is an
        // ActivityInfo.SCREEN_ORIENTATION_* value. Landscape is returned only for a landscape
        // configuration on a pad or in multi-window mode. Everything else is portrait.
        return when {
            (!ScreenUtil.isPad() && !WindowModeHelper.isInMultiWindowMode(activity))
                    || oriOrientation != ORIENTATION_LANDSCAPE -> {
                SCREEN_ORIENTATION_PORTRAIT
            }
            else -> SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * 初始化屏幕方向
     *
     * @param orientation            屏幕方向
     * @param activity 当前Activity
     */
    @JvmStatic
    fun initOrientation(orientation: Int, activity: Activity?) {
        sOrientation = transformOrientation(orientation, activity)
        Logger.logInfo(TAG, "init orientation: $sOrientation" + "orientation: " + orientation)
    }

    /**
     * Get current screen orientation
     *
     * @return current screen orientation value
     */
    @JvmStatic
    fun getOrientation(): Int {
        return sOrientation
    }

    /**
     * Get the orientation of the current physical screen
     *
     * @param degree degree
     * @return physical screen orientation
     */
    @JvmStatic
    fun getOrientationByScreenOrientation(degree: Int): Int {
        return if (getOrientation() == SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape the degree is shifted by 90 before bucketing, e.g. 300 gives 390 % 360
            // = 30, which maps to 1.
            transferOrientation((degree + ORIENTATION_NINETY) % ORIENTATION_ONE_ROUND)
        } else {
            transferOrientation(degree)
        }
    }

    /**
     * Transfer screen orientation by degree ranges.
     *
     * @param degree degree
     * @return orientation value
     */
    @JvmStatic
    fun transferOrientation(degree: Int): Int {
        // Degrees in the gaps (120..135, 225..240, 300..360, 0..60) map to 1. So do negative
        // degrees and degrees above 360, since % keeps the sign.
        return when (degree) {
            in 61..119 -> {
                2
            }
            in 136..224 -> {
                4
            }
            in 241..299 -> {
                3
            }
            else -> {
                1
            }
        }
    }

    /**
     * Use window manager to get and record rotation degree.
     */
    @JvmStatic
    fun getRotateDegreeByWindowManager(): Int {
        val windowManager = BaseAppUtil.getContext().getSystemService(Context.WINDOW_SERVICE)
        if (windowManager is WindowManager) {
            val rotation = windowManager.defaultDisplay.rotation
            Logger.logInfo(TAG, "rotation: $rotation")

            // Display rotation is 0..3, so this gives 0, 90, 180 or 270, e.g. 3 becomes 270.
            sWindowDegree = rotation * ROTATION_UNIT
        }

        // If the service is not a WindowManager, the previous value is returned, which may still
        // be -1.
        return sWindowDegree
    }

    /**
     * Get rotate degree lazily.
     *
     * @return rotate degree
     */
    @JvmStatic
    fun getRotateDegreeLazyByWindowManager(): Int {
        // The degree is read only while it is still -1. Later rotations are not picked up unless
        // getRotateDegreeByWindowManager is called directly.
        if (sWindowDegree == WINDOW_DEGREE_UNINITIALIZED) {
            getRotateDegreeByWindowManager()
        }
        return sWindowDegree
    }

    /**
     * Set Requested Orientation
     *
     * @param activity context
     */
    @JvmStatic
    fun setRequestedOrientation(activity: Activity?) {
        if (activity == null) {
            Logger.error(TAG, "activity is null")
            return
        }

        Logger.logInfo(TAG, "setRequestedOrientation: $sOrientation")
        // Until initOrientation runs, this applies the value from getDefaultOrientation.
        activity.requestedOrientation = sOrientation
    }
}
