/*
 * Int result codes for requests: 0 means success, and each other outcome, such as 101 for a
 * request error or 520 for no network, has its own distinct value.
 */
package com.huawei.ixbeto.hitouchcommon.common.constants

object DigestConstant {

    /**
     * 网络错误
     */
    const val NETWORK_UNAVAILABLE = 520

    /**
     * 请求错误
     */
    const val REQUEST_ERROR = 101

    /**
     * 已经请求过
     */
    const val REQUEST_EXIST = 102

    /**
     * 请求成功
     */
    const val REQUEST_SUCCESS = 0

    /**
     * 请求次数超限
     */
    const val REQUEST_LIMIT_EXCEED = 103

    /**
     * 请求权限失败
     */
    const val REQUEST_PERMISSION = 110
}
