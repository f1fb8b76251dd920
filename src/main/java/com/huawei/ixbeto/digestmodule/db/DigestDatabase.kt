package com.huawei.ixbeto.digestmodule.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.huawei.hag.abilitykit.proguard.DigestDao
import com.huawei.hag.abilitykit.proguard.FileNotifier
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Digest Room DB.
 *
 */
@Database(entities = [ContentEntity::class], version = 5, exportSchema = true)
abstract class DigestDatabase : RoomDatabase(), KoinComponent {
    abstract fun digestDao(): DigestDao

    companion object : KoinComponent {
        fun getDigestDao(): DigestDao {
            val database = get<DigestDatabase>()
            // Only when the database is not yet open does this open it for writing and report the
            // database file as changed; an already open database skips both steps.
            if (!database.isOpen) {
                database.openHelper.writableDatabase
                val appContext = IxbeToEnvironmentUtil.getAppContext()
                FileNotifier.notifyFile(appContext, "/data/user/0/com.huawei.ixbeto/databases/digest_room_db")
            }
            return database.digestDao()
        }
    }
}
