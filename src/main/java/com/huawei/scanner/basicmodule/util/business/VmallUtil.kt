/*
 * Picks the store package by brand and checks that package and its URLs. isVmallCorrectVersion
 * needs the brand's package to be available and at version 370 or higher. isVmallUrl compares a
 * URL's host with the vmall_host string resource, ignoring case.
 */
package com.huawei.scanner.basicmodule.util.business

import android.content.Context
import app.log.Logger
import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import java.net.MalformedURLException
import java.net.URL

/**
 * 华为商城判断
 *
 */
object VmallUtil {
    private const val TAG = "VmallUtil"

    /**
     * 华为商城包名
     */
    const val VMALL_PACKAGE_NAME = "com.vmall.client"

    /**
     * 荣耀商城包名
     */
    private const val HONOR_VMALL_PACKAGE_NAME = "com.hihonor.vmall"

    /**
     * 商城最低支持的版本号
     */
    private const val VMALL_VERSION_CODE = 370

    /**
     * 获取商城包名.
     */
    fun getVmallPackageNameWithBrand(): String {
        // Products passing isNewHonorProduct get the honor store package; all others get
        // VMALL_PACKAGE_NAME.
        return if (ProductUtils.isNewHonorProduct()) HONOR_VMALL_PACKAGE_NAME else VMALL_PACKAGE_NAME
    }

    /**
     * 检查商城版本是否满足最低商城版本要求.
     * @param context 上下文
     */
    fun isVmallCorrectVersion(context: Context?): Boolean {
        val packageName = getVmallPackageNameWithBrand()
        // The availability check runs first, so the version is read only for an available package.
        return PackageManagerUtil.isAppAvailable(context, packageName)
                && PackageManagerUtil.getVersionCode(context, packageName) >= VMALL_VERSION_CODE
    }

    /**
     * 根据URL判断是否是华为商城页面.
     * @param urlString 待判断的URL
     */
    fun isVmallUrl(urlString: String?): Boolean {
        try {
            val url = URL(urlString)
            return BaseAppUtil.getContext().getString(R.string.vmall_host).equals(url.host, true)
        } catch (e: MalformedURLException) {
            // A malformed URL string is logged here and the method returns false.
            Logger.error(TAG, "wrong url !")
        }
        return false
    }
}
