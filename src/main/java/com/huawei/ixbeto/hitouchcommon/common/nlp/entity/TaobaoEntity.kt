/*
 * Entity that carries an identity text. contentProvider is non-null and holds
 * DEFAULT_CONTENT_PROVIDER, "taobao", until it is reassigned.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

class TaobaoEntity : BaseEntity() {
    var identityText: String? = null

    var contentProvider: String = DEFAULT_CONTENT_PROVIDER

    companion object {
        const val DEFAULT_CONTENT_PROVIDER = "taobao"
    }
}
