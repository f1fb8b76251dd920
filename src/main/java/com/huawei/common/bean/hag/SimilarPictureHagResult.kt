package com.huawei.common.bean.hag

/**
 * 图搜返回结果的封装类
 */
data class SimilarPictureHagResult(

    /**
     * 能力列表
     */
    val abilities: List<Abilities>?,

    /**
     * 意图 sn
     */
    val intentSN: String?,

    )
