package com.huawei.scanner.basicmodule.permission

/**
 * 权限状态
 *
 */
enum class PermissionState {
    /**
     * 相机 电话 定位
     */
    CAMERA_PHONE_LOCATION,

    /**
     * 相机 电话
     */
    CAMERA_PHONE,

    /**
     * 相机 定位
     */
    CAMERA_LOCATION,

    /**
     * 电话 定位
     */
    PHONE_LOCATION,

    /**
     * 相机 存储
     */
    BETA_CAMERA_STORAGE,

    /**
     * 单个权限
     */
    SINGLE_PERMISSION,

    /**
     * 权限界面启动非法
     */
    INVALID_PERMISSION,
}
