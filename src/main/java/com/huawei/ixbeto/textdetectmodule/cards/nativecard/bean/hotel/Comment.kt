package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel

import java.io.Serializable

//酒店评论
data class Comment(
        val brief: String = "",
        val date: String = "",
        val imgUrls: List<String> = mutableListOf(),
        val score: String = "",
        val userName: String = ""
    ): Serializable
