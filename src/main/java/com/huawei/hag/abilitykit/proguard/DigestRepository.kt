package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.model.ContentEntity

/**
 * Saves digests into the Room store digest_room_db.
 */
class DigestRepository {
    fun save(entity: ContentEntity) {
        DigestDatabase.getDigestDao().insert(entity)
    }
}
