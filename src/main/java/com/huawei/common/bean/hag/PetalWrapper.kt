package com.huawei.common.bean.hag

/**
 * 图搜返回结果的解析封装
 */
data class PetalWrapper(

    /**
     * 图搜结果
     */
    val similarPictureHagResult: SimilarPictureHagResult?,

    )
