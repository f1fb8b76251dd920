package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.CardInput
import com.huawei.hag.abilitykit.proguard.HotNewsService
import com.huawei.hag.abilitykit.proguard.TextCardInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.inject

fun TextDetectPresenter.createHotDetectionJob(selectData: CardInput) {
    coroutineScope.launch(Dispatchers.IO) {
        (selectData as? TextCardInput)?.let {
            val text = it.text
            // Assigned inside the launched coroutine, so it may still hold the old job after this
            // returns.
            hotDetectionJob = coroutineScope.async(Dispatchers.IO) {
                val hotNewsService: HotNewsService by inject()
                val result = hotNewsService.fetch(text)
                // Awaiting hotDetectionJob also waits for pendingJob, if any.
                pendingJob?.join()
                result
            }
        }
    }
}
