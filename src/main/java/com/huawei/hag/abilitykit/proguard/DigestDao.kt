package com.huawei.hag.abilitykit.proguard

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.io.File
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestDetail
import com.huawei.ixbeto.digestmodule.model.DigestItem

/**
 * Room access to the `digests` table of digest_room_db. createdTime holds epoch milliseconds as
 * text; "unaccessed" entities are those saved after the reader's last visit (the timestamp).
 */
@Dao
abstract class DigestDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: ContentEntity): Long

    @Query("SELECT * FROM digests WHERE createdTime > ? ORDER BY createdTime DESC")
    abstract fun getUnaccessedEntities(timestamp: Long): List<ContentEntity>

    /** As getUnaccessedEntities, comparing createdTime as a number whatever its text length. */
    @Query("SELECT * FROM digests WHERE CAST(createdTime AS INTEGER) > ? ORDER BY CAST(createdTime AS INTEGER) DESC")
    abstract fun getUnaccessedEntitiesRobust(timestamp: Long): List<ContentEntity>

    @Query("SELECT * FROM digests WHERE CAST(createdTime AS INTEGER) >= ? ORDER BY CAST(createdTime AS INTEGER) DESC")
    abstract fun getAllEntities(timestamp: Long): List<ContentEntity>

    @Query("SELECT COUNT(*) FROM digests")
    abstract fun countEntities(): Int

    @Query("SELECT * FROM digests WHERE uniqueId = ? LIMIT ?")
    abstract fun getEntityByUniqueId(uniqueId: String, limit: Int): ContentEntity?

    @Query("DELETE FROM digests WHERE uniqueId = ?")
    abstract fun deleteRowsByUniqueId(uniqueId: String): Int

    fun deleteByUniqueId(uniqueId: String): Boolean = deleteRowsByUniqueId(uniqueId) > 0

    /** Every saved row as a cursor, for the cloud app's sync. */
    @Query("SELECT * FROM digests")
    abstract fun queryLocalData(): Cursor

    /** Writes a changed row back (uniqueId is the key); false for no row. */
    fun update(entity: ContentEntity?): Boolean = entity != null && insert(entity) != -1L

    /** The saved digests that keep a web archive. */
    fun getMhtEntities(): List<ContentEntity> = queryAll().filterNot { it.mhtPath.isNullOrEmpty() }

    /** Every saved digest, newest first. */
    fun queryAll(): List<ContentEntity> = getAllEntities(0L)

    /** The digest with this row id and deleted state (0: not deleted), as the action service asks. */
    fun queryDigest(id: String, deleted: Int): ContentEntity? =
        queryAll().firstOrNull { it.id.toString() == id && it.deleted == deleted }

    /** Newest first: those whose title holds title when byTitle, from index on, at most count. */
    fun queryDigests(title: String, byTitle: Boolean, index: Int, count: Int): List<DigestItem> =
        queryAll().filter { !byTitle || it.title?.contains(title) == true }
            .drop(index).take(count).map { DigestDetail.webTransDetail(it) }

    fun deleteFromDatabase(entities: List<ContentEntity>) {
        entities.forEach { deleteRowsByUniqueId(it.uniqueId) }
    }

    /** The page, archive and thumbnail files that the digests saved on this device. */
    fun deleteLocalFiles(entities: List<ContentEntity>) {
        entities.flatMap { listOf(it.htmlPath, it.mhtPath, it.thumbnailPath) }
            .filterNot { it.isNullOrBlank() }
            .forEach { File(it!!).delete() }
    }
}
