/*
 * Downloads a batch of images concurrently and logs how many succeeded and how long the whole
 * batch took. downloadImages starts a Main-dispatcher coroutine that resets the success counter,
 * then launches one child coroutine per map entry on the IO dispatcher. The counter is a single
 * instance field shared by every call and written from parallel threads.
 */
package com.huawei.ixbeto.digestmodule.util

import com.huawei.hag.abilitykit.proguard.ImageUtil
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import java.util.concurrent.atomic.AtomicInteger

class ConccurentImageDownloader : KoinComponent {

    private val scope = CoroutineScope(Dispatchers.Main)
    private val successCount = AtomicInteger()

    // Starts one download per entry on the IO dispatcher and logs the count and total time once all have finished.
    fun downloadImages(images: Map<String, String>): Job {
        return scope.launch {
            // Reset before starting, so one batch's log counts only its own successes while no
            // other batch runs.
            successCount.set(0)
            val startTime = System.currentTimeMillis()
            // withContext returns only after every child launched inside it has completed, so the
            // log below sees the final count.
            withContext(Dispatchers.IO) {
                for (image in images) {
                    launch {
                        downloadImage(image.key, image.value)
                    }
                }
            }
            val endTime = System.currentTimeMillis()
            Logger.info(TAG, "total ${successCount.get()} images downloaded, used ${endTime - startTime}ms")
        }

    }

    /**
     * Each map key is used as the URL and each value as the target path.
     */
    private fun downloadImage(url: String, downloadPath: String) {
        val result: Boolean = ImageUtil.download(url, downloadPath)
        Logger.debug(TAG, "current thread: ${Thread.currentThread().id}")
        if (result) {
            // Atomic increment because sibling downloads run at once on different IO threads.
            successCount.incrementAndGet()
        } else {
            Logger.debug(TAG, "failed download for $url")
        }
    }

    companion object {
        private const val TAG = "ConccurentImageDownloader"
    }
}
