/*
 * Checks for cloud rule list updates in the background, running the injected API on the IO
 * dispatcher.
 */
package com.huawei.scanner.qrcodemodule.util

import com.huawei.scanner.qrcodemodule.cloudserver.CloudRuleListUpdateApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 二维码云端规则相关辅助方法
 *
 */
class QrCodeCloudRuleHelper : KoinComponent {
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val cloudRuleListUpdateApi: CloudRuleListUpdateApi by inject()

    fun doCheckForRuleListUpdate() {
        // Each call launches its own coroutine and returns at once, so calls can overlap.
        ioScope.launch { cloudRuleListUpdateApi.doCheckForRuleListUpdate() }
    }
}
