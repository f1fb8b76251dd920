package com.huawei.hag.abilitykit.proguard

import codescan.view.CodeScanConstants
import com.huawei.scanner.basicmodule.util.basic.ConstantValue

/**
 * Packages the result cards work with: the mail app, and the apps whose screens name contacts
 * (the contact card is offered for names read there).
 */
object SupportedPackageRegistry {
    @JvmField
    val EMAIL_APP_PACKAGE: String = CodeScanConstants.getMailPackage()

    private val CONTACT_SUPPORTED_PACKAGES = setOf(
        "com.android.contacts",
        "com.android.mms",
        ConstantValue.EMAIL_PACKAGE_NAME_OLD,
        ConstantValue.EMAIL_PACKAGE_NAME_NEW
    )

    @JvmStatic
    fun getContactSupportedPackages(): Set<String> = CONTACT_SUPPORTED_PACKAGES
}
