/*
 * Holds one book card's fields as received from the cloud; any field may be null.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.book

data class BookCardCloudData(
    val id: String?,
    val author: String?,
    val bookName: String?,
    val img: String?,
    val press: String?,
    val link: String?,
    val brief: String?,
    val source: String?
)
