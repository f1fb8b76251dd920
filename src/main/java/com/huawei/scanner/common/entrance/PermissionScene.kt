package com.huawei.scanner.common.entrance

/**
 * 权限申请场景
 */
enum class PermissionScene(value: Int) {
    // 默认，用户图片取证，二维码取证
    DEAFULT(0),
    // 入口维测校验中申请权限
    SYSTEM_PERMISSION(1),
    // 在Scanner界面引导权限申请
    PERMISSION_GUIDE(2),
}
