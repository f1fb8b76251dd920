/*
 * Acts as a single process-wide entry point to one LocationHandler that runs on its own
 * HandlerThread. The handler is created when the object is first used, with the app context from
 * IxbeToEnvironmentUtil. requestLocation clears the cached fix, seeds it from last-known fixes and
 * asks the handler thread to refresh. getCurrentGeocodeBean then reverse-geocodes whatever fix is
 * current at that moment.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Location
import android.os.HandlerThread
import app.log.Logger
import kotlin.jvm.JvmStatic

/**
 * Basic location capability utility class
 */
@SuppressLint("StaticFieldLeak")
object LocationUtil {
    private const val TAG = "LocationUtil"

    /**
     * invalid Latitude
     */
    const val INVALID_LATITUDE: Double = 91.0

    /**
     * invalid longitude
     */
    const val INVALID_LONGITUDE: Double = 181.0

    /**
     * handler running on the location thread
     */
    private var handler: LocationHandler? = null

    /**
     * init
     */
    init {
        Logger.info(TAG, "init")
        // The thread is started here and never quit by this code, so the handler's looper lasts as
        // long as the object.
        val locationThread = HandlerThread("Location Thread")
        locationThread.start()
        handler = LocationHandler(IxbeToEnvironmentUtil.getAppContext(), locationThread.looper)
    }

    /**
     * getCurrentGeocodeBean
     *
     * @return GeocodeBean
     */
    @JvmStatic
    fun getCurrentGeocodeBean(context: Context?): GeocodeBean? {
        Logger.debug(TAG, "get location")
        return handler?.getLatestGeocodeBean(context)
    }

    /**
     * isOpenGps
     *
     * @return boolean
     */
    @JvmStatic
    fun isOpenGps(): Boolean {
        Logger.info(TAG, "isOpenGps")
        // Also false when there is no handler.
        return handler?.isOpenGps() ?: false
    }

    /**
     * requestLocation
     */
    fun requestLocation() {
        // Clearing first drops any stale fix. If no last-known fix exists either,
        // getCurrentGeocodeBean returns null until the listener delivers one.
        resetGeocodeBean()
        handler?.setLastKnowLocation()
        Logger.debug(TAG, "requestLocation")
        // The refresh runs asynchronously on the location thread, so this returns before any new
        // fix arrives.
        handler?.sendEmptyMessage(LocationHandler.MESSAGE_REQUEST)
    }

    /**
     * resetGeocodeBean
     *
     */
    fun resetGeocodeBean() {
        Logger.debug(TAG, "set GeocodeBean null")
        handler?.setLocation(null)
    }

    /**
     * GeocodeBean
     *
     */
    class GeocodeBean(
        /**
         * the first result from FromLocation
         */
        val address: Address?,
        /**
         * locality -> city
         */
        val city: String?,
        /**
         * location extended
         */
        val location: Location?
    )
}
