/*
 * Keeps the latest device Location for one Handler thread and turns it into a reverse-geocoded
 * GeocodeBean on demand. A MESSAGE_REQUEST message runs updateLocation. It does nothing when the
 * handler is uninitialized, when a request is still pending, or when the cached fix is at most 20
 * minutes old. Otherwise it listens on the network or GPS provider and posts MESSAGE_REQUEST_DELAY
 * 5 seconds later to stop listening. The first listener callback stores the fix and cancels that
 * timeout and the updates early. The location field is shared between the looper thread and
 * callers of the public methods, which is why it is @Volatile.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.content.ContextCompat
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.scanner.basicmodule.mission.BasicThreadPool
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * process the location within handler thread
 */
class LocationHandler(private val context: Context?, looper: Looper) : Handler(looper) {

    /**
     * Written by the listener on the looper thread and by setLocation and setLastKnowLocation from
     * caller threads, and read by getLatestGeocodeBean; null means no usable fix.
     */
    @Volatile
    private var location: Location? = null
    private var locationManager: LocationManager? = null

    /**
     * Set only in init when a context was supplied; updateLocation refuses to run while it is
     * false.
     */
    private var isInit: Boolean = false

    /**
     * Callbacks arrive on this handler's looper because requestLocationUpdates is given
     * this.looper; only onLocationChanged does any work.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }

        override fun onLocationChanged(currentLocation: Location) {
            Logger.debug(TAG, "get Real-time location successful ," +
                    "time is ${System.currentTimeMillis()}")
            Logger.debug(TAG, "onLocationChanged location longitude:${currentLocation.longitude} " +
                    "latitude:${currentLocation.latitude}")
            location = currentLocation
            // Holding the queue's monitor keeps the pending-timeout check and its removal
            // together. Updates are removed here only while the timeout is still queued; if it
            // already fired, handleMessage has removed them.
            looper?.let {
                synchronized(it.queue) {
                    if (hasMessages(MESSAGE_REQUEST_DELAY)) {
                        removeMessages(MESSAGE_REQUEST_DELAY)
                        removeUpdates()
                    }
                }
            }
        }
    }

    /**
     * update the location with network/gps
     */
    private fun updateLocation() {
        if (!isInit) {
            Logger.error(TAG, "it is not initialized, please check")
            return
        }
        // A queued MESSAGE_REQUEST_DELAY means a request began within the last REQ_INTERVAL (5000
        // ms) and is still listening, so a second registration is skipped.
        if (hasMessages(MESSAGE_REQUEST_DELAY)) {
            Logger.info(TAG, "has been requested before in 5 sec")
            return
        }
        // Example: a fix 19 minutes old (1,140,000 ms) is within the 1,200,000 ms limit, so no
        // live request is made.
        if (isEffectiveLocation(location)) {
            Logger.debug(TAG, "location is within 20 minutes,do not have" +
                    " to get Real-time location ")
            return
        }

        // accurate location
        requestLocation()
    }

    /**
     * request location
     */
    private fun requestLocation() {
        val context = context ?: return
        // Both fine and coarse permission are required; if either is missing, nothing is
        // scheduled.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            Logger.error(TAG, "udapteLocation there is no permission")
            return
        }

        // When no provider is enabled nothing is queued, so the next MESSAGE_REQUEST tries again.
        val effectiveProvider = getEffectiveProvider()
        if (effectiveProvider != null) {
            // Posted before registering so the listener can cancel it; when it fires,
            // handleMessage removes the updates, capping listening at 5 seconds. If registration
            // throws, this message stays queued and still blocks new requests until it fires.
            sendEmptyMessageDelayed(MESSAGE_REQUEST_DELAY, REQ_INTERVAL.toLong())
            Logger.debug(TAG, "to get location Real-time")
            try {
                // A minimum time of 0 and a distance of 0 ask for every update.
                locationManager?.requestLocationUpdates(effectiveProvider,
                        LISTEN_MIN_TIME.toLong(),
                        0.0f, locationListener, this.looper)
            } catch (securityException: SecurityException) {
                Logger.error(TAG, "no suitable permission is present")
            } catch (illegalArgumentException: IllegalArgumentException) {
                Logger.error(TAG, "listener is null or provider doesn't exist")
            }
        }
    }

    init {
        // With a null context, locationManager stays null and isInit false, so requests are
        // ignored and isOpenGps returns false.
        if (context != null) {
            locationManager = SystemServiceUtil.getSystemService(context, Context.LOCATION_SERVICE) as? LocationManager
            isInit = true
        }
    }

    /**
     * setLastKnowLocation
     */
    fun setLastKnowLocation() {
        // Seeds location from the providers' cached fixes so a geocode can be served before a live
        // fix arrives; a null result leaves the current value unchanged.
        val lastKnowLocation = getEffectiveLastKnownLocation()
        lastKnowLocation?.apply {
            location = this
            Logger.debug(TAG, "latest cache location time is : ${this.time}")
            Logger.debug(TAG, "time beweent now and latest cache location time is" +
                    " ${(System.currentTimeMillis() - this.time) / 1000}")
        }
    }

    /**
     * getEffectiveLastKnownLocation
     */
    private fun getEffectiveLastKnownLocation(): Location? {

        val context = context ?: return null

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            Logger.error(TAG, "getEffectiveLastKnownLocation there is no permission")
            return null
        }

        // Both providers are queried, and either may return null.
        val network = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        val gps = locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        return getBetterLocation(network, gps)
    }

    /**
     * getBetterLocation
     */
    private fun getBetterLocation(
        networkLocation: Location?,
        gpsLocation: Location?
    ): Location? {
        if (networkLocation == null && gpsLocation == null) {
            Logger.debug(TAG, "getBetterLocation: get result both null.")
            return null
        }
        // A missing fix counts as time 0, so the one that is present wins. Equal times favour
        // network; for example, net 1000 and gps 2000 picks GPS.
        val netTime = networkLocation?.time ?: 0L
        val gpsTime = gpsLocation?.time ?: 0L
        Logger.debug(TAG, "getBetterLocation: netTime = $netTime gpsTime is $gpsTime")
        return if (netTime >= gpsTime) {
            Logger.debug(TAG, "getBetterLocation: NETWORK_PROVIDER is better")
            networkLocation
        } else {
            Logger.debug(TAG, "getBetterLocation: GPS_PROVIDER is better")
            gpsLocation
        }
    }

    /**
     * isEffectiveLocation
     */
    private fun isEffectiveLocation(locationTemp: Location?): Boolean {
        // Age is the current wall-clock time minus the fix time, compared with LOC_REQ_KEEP_TIME,
        // which is 20 minutes (1,200,000 ms).
        return locationTemp != null &&
                System.currentTimeMillis() - locationTemp.time <= LOC_REQ_KEEP_TIME
    }

    /**
     * getEffectiveProvider
     */
    private fun getEffectiveProvider(): String? {
        val effectiveProvider = locationManager
        return when {
            // Network is chosen over GPS when both are enabled.
            effectiveProvider?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true ->
            {
                Logger.debug(TAG, "getEffectiveProvider: NETWORK_PROVIDER.")
                LocationManager.NETWORK_PROVIDER
            }

            effectiveProvider?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ->
            {
                Logger.debug(TAG, "getEffectiveProvider: GPS_PROVIDER.")
                LocationManager.GPS_PROVIDER
            }

            else ->
            {
                Logger.warn(TAG, "getEffectiveProvider:NULL.")
                null
            }
        }
    }

    /**
     * getLatestGeocodeBean
     */
    fun getLatestGeocodeBean(context: Context?): LocationUtil.GeocodeBean? {
        Logger.debug(TAG, "Get location :current time is ${System.currentTimeMillis()}")
        // This snapshot is used only for the null check. The Callable reads the field again, so a
        // concurrent reset can make it geocode null and return null.
        val latestLocation = location
        if (latestLocation == null) {
            Logger.warn(TAG, "Get locatin failed ,mGeocodeBean is null.")
            return null
        }
        val task = Callable {
            getGeocodeBean(context, location)
        }
        var latestGeocodeBean: LocationUtil.GeocodeBean? = null
        // Geocoding runs on the shared thread pool and is awaited for at most DELAY_TIME (500 ms);
        // a timeout, an interruption or a failure inside the task all give null.
        try {
            val callableResult: Future<*> = BasicThreadPool.getInstance().execute(task)
            val result = callableResult.get(DELAY_TIME.toLong(),
                    TimeUnit.MILLISECONDS)
            latestGeocodeBean = result as LocationUtil.GeocodeBean?
        } catch (interruptedException: InterruptedException) {
            Logger.error(TAG, "getLatestGeocodeBean error $interruptedException")
        } catch (executionException: ExecutionException) {
            Logger.error(TAG, "getLatestGeocodeBean error $executionException")
        } catch (timeoutException: TimeoutException) {
            Logger.error(TAG, "the get getLocality is timeout")
        }
        return latestGeocodeBean
    }

    /**
     * setLocation
     */
    fun setLocation(location: Location?) {
        this.location = location
    }

    /**
     * handleMessage
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MESSAGE_REQUEST -> {
                updateLocation()
            }

            // The timeout arrived without a fix cancelling it, so listening stops.
            MESSAGE_REQUEST_DELAY -> {
                removeUpdates()
            }

            else -> {
            }
        }
    }

    /**
     * isOpenGps
     *
     * @return boolean
     */
    fun isOpenGps(): Boolean {
        // True if either provider is enabled; a missing location manager counts as disabled.
        val isGpsEnable = locationManager?.isProviderEnabled(LocationManager
                .GPS_PROVIDER) ?: false
        val isAgpsEnable = locationManager?.isProviderEnabled(LocationManager
                .NETWORK_PROVIDER) ?: false
        Logger.info(TAG, "isGpsEnable:$isGpsEnable,isAgpsEnable:$isAgpsEnable")
        return isGpsEnable || isAgpsEnable
    }

    /**
     * removeUpdates
     */
    private fun removeUpdates() {
        Logger.debug(TAG, "remove updates")
        locationManager?.removeUpdates(locationListener)
    }

    companion object {
        const val MESSAGE_REQUEST = 1
        private const val REQ_INTERVAL = 5000
        private const val LOC_REQ_KEEP_TIME = 1000 * 60 * 20
        const val MESSAGE_REQUEST_DELAY = 2
        private const val LISTEN_MIN_TIME = 0
        private const val TAG = "LocationHandler"
        private const val DELAY_TIME = 500
        private const val DIVISION = 1000

        /**
         * getGeocodeBean
         */
        fun getGeocodeBean(context: Context?, location: Location?): LocationUtil.GeocodeBean? {
            if (location == null) {
                Logger.warn(TAG, "location is null.")
                return null
            }

            if (context == null) {
                Logger.warn(TAG, "context is null.")
                return LocationUtil.GeocodeBean(null, null, location)
            }

            val geocoder = Geocoder(context, Locale.getDefault())
            var addresses: List<Address>? = null

            try {
                addresses = geocoder
                        .getFromLocation(location.latitude, location.longitude, 1)
            } catch (ioException: IOException) {
                Logger.error(TAG, "getCity IOException")
            }

            var locality: String? = null
            val address: Address? = if (addresses != null && addresses.isNotEmpty()) {
                addresses[0]
            } else {
                null
            }

            if (address != null) {
                locality = address.locality
            }
            Logger.debug(TAG, "return GeocodeBean successful.")
            return LocationUtil.GeocodeBean(address, locality, location)
        }
    }
}
