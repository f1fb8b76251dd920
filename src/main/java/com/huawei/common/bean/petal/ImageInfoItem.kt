package com.huawei.common.bean.petal

//imageInfoItems，当data是图片时，数据结构
data class ImageInfoItem(
    val bot_name: String?,
    val data: List<ImageData>?,
    val srcid: Double?
)
