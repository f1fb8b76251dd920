/*
 * Builds an intent that opens a device selector for screen projection and carries the scanned
 * text. The result is reported before the target is chosen. If the first sharing package is
 * installed, its selector action is used; otherwise the package and the action both switch by
 * product type, to a second pair or to a projection pair. The intent names only a package and an
 * action, never a class.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil

/** 多屏互动 */
class MultiScreenHandler(
        private val text: String,
        private val codeScanStatus: CodeScanStatus
) : CommonHandler() {

    override suspend fun handle(): Intent {
        reportCodeResult(text, codeScanStatus)
        var packageName = "com.huawei.android.airsharing"
        // packageName starts as the first package and is only reassigned in the fallback branch,
        // so the package and the action always come from the same pair.
        val action = if (PackageManagerUtil.isAppAvailable(CodeModuleUtil.getContext(), "com.huawei.android.airsharing")) {
            "com.huawei.android.airsharing.action.ACTION_DEVICE_SELECTOR"
        } else {
            packageName = if (!ProductUtils.isNewHonorProduct()) "com.huawei.android.mirrorshare" else EXPLORER_PACKAGE
            if (!ProductUtils.isNewHonorProduct()) "com.huawei.android.mirrorshare.action.ACTION_DEVICE_SELECTOR" else PROJECTION_CALLER_ACTION

        }
        return Intent().apply {
            this.action = action
            setPackage(packageName)
            putExtra(MULTI_SCREEN_IE_EXTRA, text)
            putExtra("qrcodeMode", "text")
            putExtra(CONNECT_STATUS_KEY, true)
            putExtra(CALLER_PACKAGE_NAME, CodeModuleUtil.getContext().packageName)
        }
    }

    companion object {
        private const val MULTI_SCREEN_IE_EXTRA = "extra.MULTISCREEN_IE_EXTRA"
        private const val PROJECTION_CALLER_ACTION = "com.hihonor.desktop.projection.action.ACTION_DEVICE_SELECTOR"
        private const val EXPLORER_PACKAGE = "com.hihonor.desktop.explorer"
        private const val CONNECT_STATUS_KEY = "isOpenWirelessProjection"
        private const val CALLER_PACKAGE_NAME = "com.hihonor.android.airsharing.DEVICE_SELECTOR_CALLER"
    }
}
