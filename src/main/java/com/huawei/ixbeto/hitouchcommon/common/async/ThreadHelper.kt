/*
 * Forwards a Runnable to the given BasicThreadPool through its execute method.
 */
package com.huawei.ixbeto.hitouchcommon.common.async

import com.huawei.scanner.basicmodule.mission.BasicThreadPool

class ThreadHelper {
    fun executeRunnable(threadPool: BasicThreadPool, runnable: Runnable) {
        threadPool.execute(runnable)
    }
}
