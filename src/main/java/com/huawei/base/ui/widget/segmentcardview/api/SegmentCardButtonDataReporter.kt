/*
 * Reports select-all and cancel-select-all operations through the subclass's sendOperateEvent,
 * keeping one flag so that a cancel is sent only after a select-all. Each report reads an injected
 * Flag to fill the hasSelectAllAction argument and then calls setOff on it.
 */
package com.huawei.base.ui.widget.segmentcardview.api

import app.flag.Flag
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class SegmentCardButtonDataReporter : KoinComponent {

    private var selectAllActive: Boolean = false

    fun reportOperateSelectAllAction(
        isSelectAll: Boolean,
        fromPage: Int,
        sceneCode: Int = 1
    ) {
        var shouldReport = selectAllActive || isSelectAll
        if (isSelectAll) {
            selectAllActive = true
        }
        if (shouldReport) {
            val flag: Flag by inject()
            // 532: select all, 533: cancel select all
            val subEventId = if (isSelectAll) {
                532
            } else {
                533
            }
            sendOperateEvent(
                subEventId,
                // 0 when the select-all action was triggered, otherwise 1
                if (flag.flag) {
                    0
                } else {
                    1
                },
                fromPage,
                sceneCode,
            )
            flag.setOff()

            if (!isSelectAll) {
                selectAllActive = false
            }
        }

    }

    abstract fun sendOperateEvent(
        subEventId: Int,
        hasSelectAllAction: Int,
        fromPage: Int,
        sceneCode: Int
    )

}
