package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.hitouchcommon.common.bean.CommonCloudResult

/**
 * The HiVision answer of the Read later white list: items by name, each with its entries' values
 * (the "Collection" item names the apps whose pages can be saved).
 */
data class CloudResponse(val data: Data? = null) : CommonCloudResult() {
    data class Data(val items: List<Item>? = null)

    data class Item(val name: String? = null, val entries: List<Entry>? = null)

    data class Entry(val value: String? = null)
}
