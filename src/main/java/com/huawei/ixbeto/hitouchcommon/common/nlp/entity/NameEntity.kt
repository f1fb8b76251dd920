/*
 * Name entity data class whose generated equality and hashing cover only the constructor
 * properties, not the inherited origin and sequence.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

data class NameEntity(
    var name: String? = null,
    var target: Int = 0,
    var type: String? = null,
    var isFamous: Int = 0,
    var belong: Int = 0,
    var standardName: String? = null,
    var alias: String? = null,
    var category: String? = null
) : BaseEntity() {

    /**
     * String fields are wrapped in single quotes, so a null name prints as name='null'; origin and
     * sequence are left out.
     */
    override fun toString(): String {
        return "NameEntity{" +
            "name='" + name + '\'' +
            ", target=" + target +
            ", type='" + type + '\'' +
            ", isFamous=" + isFamous +
            ", belong=" + belong +
            ", standardName='" + standardName + '\'' +
            ", alias='" + alias + '\'' +
            ", category='" + category + '\'' +
            '}'
    }
}
