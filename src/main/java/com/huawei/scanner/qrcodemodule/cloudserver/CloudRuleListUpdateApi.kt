/*
 * Declares a single operation for checking cloud rule-library updates.
 */
package com.huawei.scanner.qrcodemodule.cloudserver

interface CloudRuleListUpdateApi {

    /**
     * 该接口检查云端规则库的更新情况
     */
    fun doCheckForRuleListUpdate()
}
