/*
 * Maps between a tab position and a content id using ContentIdListHolder's selected-id list, which
 * is read fresh on every call.
 */
package com.huawei.ixbeto.sheetuikit

import app.ixbeto.sheet.ContentIdListHolder
import app.ocr.result.Positionable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 基于已选内容 id 列表，在 position 与 index 之间互相映射
 */
class SheetContentIndexMapperImpl : Positionable, KoinComponent {
    val contentConfig by inject<ContentIdListHolder>()

    override fun toPosition(index: Int): Int {
        val typeList = contentConfig.getSelectedIds()
        // An id missing from the list maps to position 0. For example, ids [3, 0] give
        // toPosition(0) = 1 and toPosition(2) = 0.
        return if (typeList.contains(index)) {
            typeList.indexOf(index)
        } else {
            0
        }
    }

    override fun toIndex(position: Int): Int {
        val typeList = contentConfig.getSelectedIds()
        return if (position in typeList.indices) {
            typeList[position]
        } else {
            -1
        }
    }
}
