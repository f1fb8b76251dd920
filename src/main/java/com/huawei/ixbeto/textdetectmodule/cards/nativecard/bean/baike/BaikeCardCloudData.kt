/*
 * Immutable, all-nullable value classes: the top-level record carries social-account fields plus
 * an optional BaikeContent, which nests BaikeCelebrityInfo, whose name and nationality fields are
 * KeyInfo pairs.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike

data class BaikeCardCloudData(
    val weiboId: String?,
    val weiboName: String?,
    val weiboUrl: String?,
    val weiboImg: String?,
    val weiboAbstract: String?,
    val id: String?,
    val celebrityId: String?,
    val celebrityName: String?,
    val source: String?,
    val weiboPackage: String?,
    val weiboPackageList: String?,
    val weiboAPk: String?,
    val weiboAPkList: String?,
    val baike: BaikeContent?
) {
    /**
     * Both key and value may be null, so readers must check each before display.
     */
    data class KeyInfo(
        val key: String?,
        val value: String?
    )

    data class BaikeCelebrityInfo(
        val chName: KeyInfo?,
        val flName: KeyInfo?,
        val aliasName: KeyInfo?,
        val nationality: KeyInfo?,
        val source: String?
    )

    /**
     * Any field may be null, so a partly filled entry still constructs.
     */
    data class BaikeContent(
        val baikeUrl: String?,
        val baikeId: String?,
        val baikeTitle: String?,
        val baikeAbstract: String?,
        val baikeImg: String?,
        val baikeCelebrityInfo: BaikeCelebrityInfo?
    )
}
