/*
 * Refreshes the stored html path and digest of a read-later item after a retry. The item is
 * converted to a ContentEntity, and the injected WechatContentEntityCreator is run on it. The
 * matching database row, looked up by uniqueId with the code 2, then gets that entity's htmlPath
 * and htmlDigest and is written back. The DAO comes from the injected SyncCursorProvider and is
 * only resolved on first use.
 */
package com.huawei.ixbeto.digestmodule.view.detail

import com.huawei.hag.abilitykit.proguard.DigestDao
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ReadLaterItemConverter
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.ixbeto.digestmodule.collector.WechatContentEntityCreator
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.ReadLaterItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class ReadLaterWechatRetrySaver : KoinComponent {
    private val database: SyncCursorProvider by inject()
    /**
     * Lazy, so getDao is not called until the first database access in updateEntityInDatabase.
     */
    private val databaseHelper: DigestDao by lazy { database.getDao() }

    fun retrySave(item: ReadLaterItem): ReadLaterItem {
        Logger.info("WechatRetrySaver", "doRetrySave")
        val contentEntity = ReadLaterItemConverter.toContentEntity(item)
        val wechatContentEntityCreator = get<WechatContentEntityCreator>()
        // Any return value of convert is unused: the later steps read htmlPath and htmlDigest from
        // this same contentEntity.
        wechatContentEntityCreator.convert(contentEntity)
        val entity = updateEntityInDatabase(contentEntity)
        // Only the refreshed html path and digest are carried back to the caller
        return ReadLaterItem(htmlLocalPath = entity?.htmlPath, htmlSha256Content = entity?.htmlDigest)
    }

    private fun updateEntityInDatabase(contentEntity: ContentEntity): ContentEntity? {
        // If no row matches, updateEntity is null, both assignments are skipped, update still
        // receives null, and retrySave returns an item whose path and digest are null.
        val updateEntity = databaseHelper.getEntityByUniqueId(contentEntity.uniqueId, 2)
        updateEntity?.htmlPath = contentEntity.htmlPath
        updateEntity?.htmlDigest = contentEntity.htmlDigest
        val isUpdateSuccess = databaseHelper.update(updateEntity)
        Logger.info("WechatRetrySaver", "updateDatabase: $isUpdateSuccess")
        return updateEntity
    }
}
