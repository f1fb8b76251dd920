/*
 * Express entity adding a number and an isTailNum flag stored as a string.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

class ExpressEntity : BaseEntity() {
    var isTailNum: String? = null
    var number: String? = null
}
