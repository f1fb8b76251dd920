/*
 * Recognized phone number whose toString wraps each String field in single quotes, so a null
 * number prints as number='null' while type prints as a bare Int.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

class PhoneNumberEntity : BaseEntity() {
    var type: Int = 0

    var oriText: String? = null

    var number: String? = null

    var extNumber: String? = null

    var relName: String? = null

    override fun toString(): String {
        return "PhoneNumberEntity{" +
                "type=" + type +
                ", oriText='" + oriText + '\'' +
                ", number='" + number + '\'' +
                ", extNumber='" + extNumber + '\'' +
                ", relName='" + relName + '\'' +
                '}'
    }
}
