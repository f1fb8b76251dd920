package com.huawei.common.bean.petal

//图片详情
data class ImageData(
    val entity: String?,
    val height: Double?,
    val id: String?,
    val imageUrl: String?,
    val oriImageUrl: String?,
    val pageClassify: Double?,
    val site: String?,
    val tag: Tag?,
    val title: String?,
    val url: String?,
    val visualTags: List<Any>?,
    val width: Double?,
    val image: String?,
    val desc: String?,
    val scene: String?,
    val entity_score: Double?
)
