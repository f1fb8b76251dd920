/*
 * Holds a cloud delete or update result. isTokenExpired is true only when code matches one of two
 * token error codes, so an all-empty fallback bean counts as not expired.
 */
package com.huawei.scanner.photoreporter

/**
 * 华为云服务资源删除、更新结果实体类
 *
 */
data class HwPhotoResponseResultBean(
    val category: String,
    val code: String,
    val desc: String,
    val ext: String,
) {
    /**
     * 判断 Token 是否过期
     *
     * @return 是否过期
     */
    val isTokenExpired: Boolean
        get() = code == ERROR_CODE_TOKEN_AUTH_ERROR || code == ERROR_CODE_TOKEN_EXPIRES

    companion object {

        private const val ERROR_CODE_TOKEN_AUTH_ERROR = "0000000015"
        private const val ERROR_CODE_TOKEN_EXPIRES = "0000000025"
    }
}
