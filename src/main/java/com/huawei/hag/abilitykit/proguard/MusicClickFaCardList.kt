package com.huawei.hag.abilitykit.proguard

import android.view.View
import com.huawei.ixbeto.fafactory.FaCardViewWrapper

/**
 * The card apps that the user opened from the music recognition window, the last one last: the
 * next window starts the last opened one that it shows again.
 */
class MusicClickFaCardList {
    private val clicked = mutableListOf<String>()

    fun add(packageName: String) {
        clicked.remove(packageName)
        clicked.add(packageName)
    }

    fun updateDataList(items: List<MusicRecognitionCard>): String =
        lastClicked(items.map { it.packageName })

    fun updateViewList(views: List<View>, wrapper: FaCardViewWrapper): String =
        lastClicked(views.mapNotNull { wrapper.getBundleName(it) })

    private fun lastClicked(shown: List<String>): String =
        clicked.lastOrNull { it in shown } ?: ""
}
