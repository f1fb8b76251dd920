/*
 * Gets a usable device location for a fragment-hosted screen, suspending coroutines while the user
 * answers the location permission prompt or visits the location settings screen.
 * ShopSignLocationAssistant observes the fragment lifecycle. ON_RESUME stores the hosting activity
 * and answers whichever wait is pending, and ON_PAUSE clears that activity. A finishing pause or
 * ON_DESTROY cancels a pending permission wait. getLocationInfo and showLocationDialog need the
 * activity stored by a resume, so calls made while paused return an empty result or false.
 */
package com.huawei.ixbeto.objectsheetcontent.model.level2classify

import android.location.Location
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.log.Logger
import com.huawei.scanner.basicmodule.location.LocationService
import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import com.huawei.scanner.dialog.LocationServerDialog
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ShopSignLocationAssistant : LifecycleObserver, KoinComponent {
    /**
     * Coroutine scope resolved through Koin by name; both suspending entry points run on its
     * context, and onResume launches into it.
     */
    private val uiScope = get<CoroutineScope>(named("Coroutine_Scope_Ui"))

    /**
     * Set on resume and cleared on pause, so it is non-null only while the fragment is resumed.
     */
    private var activity: FragmentActivity? = null

    /**
     * location_dialog continuation
     */
    private lateinit var respondContinuation: CancellableContinuation<Boolean>

    /**
     * 权限continuation
     */
    private var permissionContinuation: CancellableContinuation<Boolean>? = null

    /**
     * 标记是否在OnResume 查询定位结果
     */
    private var pendingSettingsReturn = false

    /**
     * activity  resume
     *
     * @param fragment fragment
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(fragment: LifecycleOwner) {
        // The observer must be registered on a Fragment's lifecycle, otherwise this cast throws.
        activity = (fragment as Fragment).activity
        Logger.info(TAG, "onResume, activity is $activity")
        // Returning from the permission prompt answers a pending permission wait.
        permissionContinuation?.let {
            if (it.isActive) {
                // Cleared before resuming so a later resume cannot resume the same continuation a
                // second time.
                permissionContinuation = null
                // With no activity the wait is answered with false.
                it.resume(activity?.let { activityTemp ->
                    PermissionAdapter.hasPermission(LocationService.LOCATION_PERMISSION, activityTemp)
                } ?: false)
            }
        }
        // Otherwise only a return from the location settings screen opened by showLocationDialog
        // needs handling; other resumes just refresh the activity.
        if (!pendingSettingsReturn) {
            return
        }
        // Reset first so only the first resume after the settings jump triggers a re-check.
        pendingSettingsReturn = false
        // A coroutine is launched because onResume cannot suspend, and getLocationInfo may suspend
        // again on a permission request.
        uiScope.launch {
            val locationInfo = getLocationInfo()
            // respondContinuation is initialised here, since the flag is only set from a dialog
            // shown after it was assigned; the guard skips a wait that was already answered.
            if (respondContinuation.isActive) {
                respondContinuation.resume(locationInfo.isLocationAvailable)
            }
        }
    }

    /**
     * activity  pause
     *
     * @param fragment fragment
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(fragment: LifecycleOwner) {
        Logger.info(TAG, "onPause")
        // A plain pause, such as the permission prompt covering the screen, keeps the wait alive
        // so onResume can answer it; only a finishing or absent activity cancels it.
        if (activity == null || activity?.isFinishing == true) {
            Logger.info(TAG, "onPause, isFinishing or activity null")
            cancelPermissionContinuation()
        }
        activity = null
    }

    /**
     * 判断是否权限continuation是否为空，不是的话请求取消权限
     */
    private fun cancelPermissionContinuation() {
        Logger.info(TAG, "tryCancelContinuation")
        permissionContinuation?.run {
            if (isActive) {
                Logger.info(TAG, "tryCancelContinuation, isActive")
                // Cancelling makes the suspended permission request in getLocationInfo throw
                // CancellationException, which is caught there.
                cancel()
                permissionContinuation = null
            }
        }
    }

    /**
     * activity  cancelPermissionContinuation
     *
     * @param fragment fragment
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(fragment: LifecycleOwner) {
        Logger.info(TAG, "onDestroy")
        cancelPermissionContinuation()
    }

    /**
     * 获取位置信息
     * @return  将结果集刷入LocationResult中，并返回
     */
    suspend fun getLocationInfo() : LocationResult = withContext(uiScope.coroutineContext) {
        Logger.info(TAG, "getLocationInfo")
        // Without a resumed activity the result has no location and both flags are false.
        val activityTemp = activity ?: kotlin.run{
            Logger.error(TAG, "showLocationDialog, activity is null")
            return@withContext LocationResult(null, false, false)
        }
        // 判断是否具有定位权限
        if (!PermissionAdapter.hasPermission(LocationService.LOCATION_PERMISSION, activityTemp)) {
            // 请求动态确权
            try {
                // Suspends until onResume resumes it or the wait is cancelled; the Boolean is
                // discarded because location state is read again below either way.
                suspendCancellableCoroutine<Boolean> {
                    Logger.info(TAG, "requestPermission")
                    permissionContinuation = it
                    // The screen keyguard is handled first, and the permission request is only
                    // made once the unlock flow continues.
                    get<KeyguardUnlockListener>().unlockScreenKeyguard(activityTemp, object: KeyguardContinueListener {
                        override fun onContinue() {
                            Logger.info(TAG, "unlockScreenKeyguard onContinue")
                            get<PermissionAdapter>().requestPermissions(LocationService.LOCATION_PERMISSION, activityTemp,
                                22001)
                        }
                    })
                }
            } catch (exception: CancellationException) {
                // Cancellation is swallowed here, so the method still goes on to read location
                // state.
                Logger.warn(TAG, "requestPermission, cancelled")
            }
        }
        val isLocationAvailable = LocationService.getInstance().isLocationAvailable(activityTemp)
        val location = LocationService.getInstance().getBestLocation(activityTemp)
        // Ready needs all four checks; for example, available location with a null location gives
        // isLocationAvailable true but isLocationReady false.
        val isLocationHasBeenInit: Boolean = isLocationAvailable && location != null
                && LocationService.isLocationHasBeenInit(location?.latitude ?: 0.0)
                && LocationService.isLocationHasBeenInit(location?.longitude ?: 0.0)
        Logger.info(TAG, "isGpsProviderEnabled : " + isLocationAvailable
                + " location != null " + (location != null)
                + " latitude != 0.0f " + LocationService.isLocationHasBeenInit(location?.latitude ?: 0.0)
                + " longitude != 0.0f "  + LocationService.isLocationHasBeenInit(location?.longitude ?: 0.0))
        return@withContext LocationResult(location, isLocationAvailable, isLocationHasBeenInit)
    }

    /**
     * 处理定位不可用的情况
     * @return 定位是否可用
     */
    suspend fun handleLocationUnavailable(): Boolean{
        Logger.info(TAG, "handle location unavailable")
        return showLocationDialog()
    }

    private suspend fun showLocationDialog(): Boolean = withContext(uiScope.coroutineContext) {
        suspendCancellableCoroutine<Boolean> {
            Logger.info(TAG, "showLocationDialog")
            val activityTemp = activity
            if (activityTemp == null) {
                Logger.error(TAG, "showLocationDialog, activity is null")
                // With no activity the caller gets false at once and no dialog is shown.
                it.resume(false)
                return@suspendCancellableCoroutine
            }
            // Stored so onResume can answer it after the user returns from the settings screen.
            respondContinuation = it
            get<LocationServerDialog> { parametersOf(activityTemp) }.showLocationSettingDialog({
                get<KeyguardUnlockListener>().unlockScreenKeyguard(activityTemp, object : KeyguardContinueListener {
                    override fun onContinue() {
                        // Set before jumping so the next resume knows to re-check location and
                        // answer the dialog wait.
                        pendingSettingsReturn = true
                        LocationService.getInstance().jumpSettingGps(activityTemp)
                    }
                })
            }, {
                Logger.info(TAG, "cancelled")
                // The guard prevents resuming twice if the settings path already answered.
                if (respondContinuation.isActive) {
                    respondContinuation.resume(false)
                }
            })
        }
    }

    /**
     * Result of getLocationInfo; isLocationReady is true only when a location exists and passed
     * the coordinate checks.
     */
    class LocationResult(
        val location: Location?,
        val isLocationAvailable: Boolean,
        val isLocationReady: Boolean
    )

    companion object {
        private const val TAG = "ShopSignLocationAssistant"
    }
}
