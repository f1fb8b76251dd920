/*
 * Holds the key string for the push switch checkbox status.
 */
package com.huawei.common.pushkit

object PushConstant {
    //推送开关Key
    const val PUSH_CHECKBOX_KEY = "push_checkbox_status"
}
