/*
 * Holds the mail package, read once from a system property with a default.
 */
package codescan.view

import com.huawei.android.os.SystemPropertiesEx

object CodeScanConstants {
    private val mailPackage =
        SystemPropertiesEx.get("ro.packagename.email", "com.android.email")

    fun getMailPackage(): String {
        return mailPackage
    }
}
