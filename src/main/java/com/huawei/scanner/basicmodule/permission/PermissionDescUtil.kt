/*
 * Picks the string resource used to explain permissions according to the platform level. On
 * Android 11 (API R) and later it uses wording for media and files, and on earlier versions
 * wording for storage. Each function returns a resource id, not text. Only
 * getStoragePermissionDesc is exposed to Java as a static method.
 */
package com.huawei.scanner.basicmodule.permission

import android.os.Build
import com.huawei.scanner.basicmodule.R

/**
 * 权限相关工具类
 *
 */
object PermissionDescUtil {

    /**
     * 获取存储权限说明
     *
     */
    @JvmStatic
    fun getStoragePermissionDesc() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) R.string.permission_media_and_files
            else R.string.hivision_privacy_storage

    /**
     * 获取权限说明
     */
    fun getPermissionStatementForGrantPermissionDialog() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                R.string.hw_grantpermission_dlg_content_camera_media_and_files
            else R.string.hw_grantpermission_dlg_content_camera_storage

    /**
     * 获取权限说明
     */
    fun getPermissionStatementForGuideUserGotoSettingActivity() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) R.string.need_camera_permission_please_setting_beta_new
            else R.string.need_camera_permission_please_setting_beta
}
