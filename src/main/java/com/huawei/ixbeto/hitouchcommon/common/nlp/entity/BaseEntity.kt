/*
 * Base holding an origin string and an integer sequence that defaults to zero.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

open class BaseEntity {
    var origin: String? = null
    var sequence = 0
}
