package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.digestmodule.db.DigestDatabase

/**
 * Hands out the access object of the digest Room store (digest_room_db).
 */
class SyncCursorProvider {
    fun getDao(): DigestDao = DigestDatabase.getDigestDao()
}
