package com.huawei.scanner.basicmodule.location

import android.Manifest

/**
 * The device's location for the cards that need it; the permissions that it asks for.
 */
class LocationService {
    companion object {
        @JvmField
        val LOCATION_PERMISSION = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
