package com.huawei.ixbeto.hitouchsupport.setting.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Data class for an item of the text setting dialog.
 */
data class TextSettingDialogItemBean(
    @SerializedName("itemTitle")
    val itemTitle: String?,
    @SerializedName("itemContent")
    val itemContent: String?,
    @SerializedName("isCloseItem")
    val isCloseItem: Boolean?
) : Serializable
