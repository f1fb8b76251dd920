package com.huawei.hag.abilitykit.proguard

import com.huawei.hiai.privacyrecg.PrivacyRect

/**
 * One recognition's result on the privacy protect screen: the sensitive areas, the scale that the
 * bitmap processor applied to the preview, and per area (by index) its mosaic status (1 covered,
 * 0 uncovered, 2 and 3 while fading) and its mosaic type. Every area starts covered.
 */
class MosaicPrivacyInfo(val areas: List<PrivacyRect>, val scale: Float) {
    val statuses: MutableMap<Int, Int> = areas.indices.associateWith { 1 }.toMutableMap()

    val areaTypes: Map<Int, Int> = areas.withIndex().associate { it.index to it.value.type }
}
