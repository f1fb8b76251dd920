package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.digestmodule.model.ContentEntity
import org.json.JSONObject

/**
 * A saved digest as JSON, under the keys that ContentEntity(JSONObject) reads back, with its
 * identity, time and category.
 */
object ContentEntityJsonMapper {
    fun toJson(entity: ContentEntity): JSONObject {
        return JSONObject()
            .put("uniqueId", entity.uniqueId)
            .put("createdTime", entity.createdTime)
            .put("category", entity.category)
            .put("url", entity.originUrl)
            .put("title", entity.title)
            .put("description", entity.description)
            .put("imageUri", entity.imageUri)
            .put("source", entity.source)
            .put("appName", entity.comeFrom)
            .put("isMhtHasTitle", entity.hasMhtHasTitle)
            .put("params", entity.params)
            .put("mhtPath", entity.mhtPath)
            .put("extra", entity.extra)
    }
}
