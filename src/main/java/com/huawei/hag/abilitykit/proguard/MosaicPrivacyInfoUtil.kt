package com.huawei.hag.abilitykit.proguard

/**
 * Reads a MosaicPrivacyInfo: whether it holds areas with a status each, and the corner arrays
 * (x,y pairs of four corners) of the areas to paint.
 */
object MosaicPrivacyInfoUtil {
    private const val STATUS_COVERED = 1

    fun isValid(info: MosaicPrivacyInfo): Boolean =
        info.areas.isNotEmpty() && info.statuses.size == info.areas.size

    /** The areas that are covered now. */
    fun addedMosaicRects(info: MosaicPrivacyInfo): List<IntArray> =
        info.areas.filterIndexed { index, _ -> info.statuses[index] == STATUS_COVERED }.map { it.points }

    /** Every area that can be covered. */
    fun allMosaicRects(info: MosaicPrivacyInfo): List<IntArray> = info.areas.map { it.points }

    /** The areas covered without a touch: those the recognition left covered. */
    fun autoMosaicRects(info: MosaicPrivacyInfo): List<IntArray> = addedMosaicRects(info)
}
