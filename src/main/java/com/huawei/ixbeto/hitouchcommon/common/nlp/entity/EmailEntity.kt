/*
 * Holds an email address and a name, both null until set; it does not extend BaseEntity.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

class EmailEntity {
    var email: String? = null
    var name: String? = null
}
