/*
 * Reports whether a routed component is available by asking ARouter to navigate to its registered
 * path.
 */
package com.huawei.scanner.hivisioncommon.component

import com.alibaba.android.arouter.launcher.ARouter

class ComponentChecker {
    private fun checkComponentIsLoad(path: String): Boolean {
        val activity = ARouter.getInstance().build(path).navigation()
        // Any non-null navigation result counts as the component being loaded.
        return (activity != null)
    }

    fun checkQrCodeComponentIsLoad(): Boolean {
        return checkComponentIsLoad("/CodeBusiness/QrCodeProvider")
    }
}
