/*
 * Holds three mutable flags that relax entry checks. They start strict, with every flag false, and
 * can be reset or set per permission scene.
 */
package com.huawei.scanner.common.entrance

/**
 * 跳过模式
 * 默认最严格，如若强制跳过删除指定检验项，默认选择是否跳过
 */
data class SkipMode(
    // 是否忽略首次进入判断
    var ignoreFirstEntrance: Boolean = false,
    // 是否忽略隐私政策检查
    var ignorePrivacyPolicyCheck: Boolean = false,
    // 是否忽略权限检查
    var ignorePermissionCheck: Boolean = false,
) {
    /**
     * 重置所有
     */
    fun reset() {
        // Puts every flag back to strict, so nothing is skipped.
        ignoreFirstEntrance = false
        ignorePrivacyPolicyCheck = false
        ignorePermissionCheck = false
    }

    /**
     * Changes only ignorePermissionCheck. DEAFULT and PERMISSION_GUIDE skip the permission check,
     * while SYSTEM_PERMISSION keeps it. The when is exhaustive, so adding a scene forces a new
     * branch here.
     */
    fun skipPermissionCheckForScene(permissionScene: PermissionScene) {
        ignorePermissionCheck = when(permissionScene) {
            PermissionScene.DEAFULT -> true
            PermissionScene.PERMISSION_GUIDE -> true
            PermissionScene.SYSTEM_PERMISSION -> false
        }
    }
}
