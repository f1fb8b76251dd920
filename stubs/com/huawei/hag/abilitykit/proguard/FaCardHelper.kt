package com.huawei.hag.abilitykit.proguard

import android.content.Intent
import android.view.View
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil

/**
 * Stand-in for the HarmonyOS ability (FA) card helper of the card SDK (a class that the tree lacks):
 * an ability counts as installed when its app is; this device has no HarmonyOS ability manager, so
 * no app's card (form) can be fetched and no ability can be installed from the market.
 */
object FaCardHelper {
    class Form(private val view: View?) {
        fun r(): View? = view
    }

    class FormResult(val form: Form?)

    fun isInstalled(bundleName: String, abilityName: String): Boolean =
        PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), bundleName)

    fun fetchForm(bundleName: String, abilityName: String, moduleName: String, formName: String): FormResult? = null

    fun getInstallIntent(bundleName: String, abilityName: String, moduleName: String, formName: String): Intent? = null
}
