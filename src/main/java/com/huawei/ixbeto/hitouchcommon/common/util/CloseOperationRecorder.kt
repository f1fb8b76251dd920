/*
 * Records how a close happened. Each mark method sets its own flag and clears the other, so at
 * most one flag is true, and clearState resets both.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

class CloseOperationRecorder {
    var isQuitByScroll: Boolean = false
    var isQuiteByClickCross: Boolean = false

    fun clearState() {
        isQuitByScroll = false
        isQuiteByClickCross = false
    }

    fun markQuitByScroll() {
        isQuitByScroll = true
        isQuiteByClickCross = false
    }

    fun markQuitByClickCross() {
        isQuitByScroll = false
        isQuiteByClickCross = true
    }
}
