/*
 * Compares the device's EMUI SDK level with a required minimum and logs both.
 */
package app.util

import app.log.Logger

class EmuiVersionChecker() {

    fun isEmuiVersionAtLeast(expectVersion: Int): Boolean {
        val currentEmuiSdkInt = EmuiVersion.getEmuiSdkInt()
        // The check is inclusive: equal levels pass, e.g. 25 >= 25 is true.
        val isPositive = currentEmuiSdkInt >= expectVersion
        Logger.logInfo(TAG, "isUpperEmui11: $isPositive, currentEmuiVersion is $currentEmuiSdkInt")
        return isPositive
    }

    private val TAG = EmuiVersionChecker::class.java.simpleName
}
