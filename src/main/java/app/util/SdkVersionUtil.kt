/*
 * Reports whether the device runs Android 10 (API 29) or later by reading the SDK version system
 * property.
 */
package app.util

object SdkVersionUtil {
    private const val PROPERTY_SDK_VERSION = "ro.build.version.sdk"

    private const val VERSION_INT_10 = 29

    @JvmStatic
    var flag: Boolean = false
        private set


    @JvmStatic
    val isAndroidQOrLater: Boolean
        get() {
            // The property is read on every access. The fallback value 0 compares below 29, giving
            // false.
            val androidSdkVersion = SdkPropertyAdapter.getPropertyInt(PROPERTY_SDK_VERSION, 0)
            return androidSdkVersion >= VERSION_INT_10
        }

}
