/*
 * Gson model of an NLP result that maps the JSON keys "ENTITY", "REL_ENTITIES" and "wordSeg". Gson
 * fills the private fields by reflection, so other code reads them through the getters, and each
 * field stays null when its key is absent.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp

import com.google.gson.annotations.SerializedName
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.Entity
import com.huawei.ixbeto.hitouchcommon.common.nlp.rel.RelEntity

class NlpDetail {
    @SerializedName("ENTITY")
    var entity: Entity? = null

    @SerializedName("REL_ENTITIES")
    private var relEntity: RelEntity? = null

    @SerializedName("wordSeg")
    private var wordSeg: WordSeg? = null

    fun getRelEntity(): RelEntity? = relEntity

    fun getWordSeg(): WordSeg? = wordSeg

    fun setRelEntity(relEntity: RelEntity) {
        this.relEntity = relEntity
    }

    fun setWordSeg(wordSeg: WordSeg) {
        this.wordSeg = wordSeg
    }
}
