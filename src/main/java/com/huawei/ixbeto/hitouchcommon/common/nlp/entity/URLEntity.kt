package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

class URLEntity {
    var url: String? = null
}
