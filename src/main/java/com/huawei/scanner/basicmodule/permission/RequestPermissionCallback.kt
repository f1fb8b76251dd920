package com.huawei.scanner.basicmodule.permission

import android.content.Intent

/**
 * 权限申请回调，持有申请时的意图
 *
 */
class RequestPermissionCallback(val intent: Intent) {
    /**
     * 获取权限请求结果
     *
     * @param isGranted 是否已经获取权限
     */
    fun onPermissionGranted(isGranted: Boolean) {
    }
}
