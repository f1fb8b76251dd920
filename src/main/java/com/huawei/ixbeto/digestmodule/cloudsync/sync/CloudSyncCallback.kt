/*
 * Answers the sync engine's callbacks for one cloud sync session against the local digest
 * database. On upload, queryLocalIds lists every stored entity and dataQueryByID serializes the
 * requested ones to JSON with an mht file descriptor. After upload, updateSyncResult writes the
 * cloud guid and unstruct uuid back onto each row. On download, updateStructData inserts or
 * updates parsed entities and asks for missing mht files, then onUnstructDataDownloadEnd unzips
 * them and converts entities whose content file is absent. syncContinue, isLimit, syncedCount and
 * syncResultCode build up across callbacks and are packed into the CloudSyncResult that
 * endCloudSync sends, once from onDataSyncEnd and again from onSyncEnd.
 */
package com.huawei.ixbeto.digestmodule.cloudsync.sync

import android.content.Context
import com.huawei.android.hicloud.sync.bean.QueryResult
import com.huawei.android.hicloud.sync.bean.ReportUpdateResult
import com.huawei.android.hicloud.sync.bean.UpdateResult
import com.huawei.android.hicloud.sync.logic.SyncProcessAdapter
import com.huawei.android.hicloud.sync.service.aidl.LocalId
import com.huawei.android.hicloud.sync.service.aidl.SyncData
import com.huawei.android.hicloud.sync.service.aidl.UnstructData
import com.huawei.hag.abilitykit.proguard.CloudDataManager
import com.huawei.hag.abilitykit.proguard.CloudSyncResult
import com.huawei.hag.abilitykit.proguard.ContentHandlerFactory
import com.huawei.hag.abilitykit.proguard.ReadLaterRefreshHelper
import com.huawei.hag.abilitykit.proguard.SyncCallback
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.hag.abilitykit.proguard.SyncPathManager
import com.huawei.ixbeto.digestmodule.collector.MhtContentEntityCreator
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * isDownloadSync is passed unchanged into every CloudSyncResult. When callback is null no result
 * is delivered, but SyncPathManager.handleSyncEnd still runs at each sync end.
 */
class CloudSyncCallback(
    private val appContext: Context,
    private val callback: SyncCallback?,
    private val isDownloadSync: Boolean
) : SyncProcessAdapter(), KoinComponent {
    /**
     * Grows by the number of ids reported under error code 3001 in updateSyncResult and is never
     * reset, so reports of 2 and then 3 ids give 5.
     */
    private var syncedCount: Int = 0
    /**
     * Resolved from Koin when the object is built, while mhtCreator below is injected lazily and
     * resolved only on first use in onUnstructDataDownloadEnd.
     */
    private val entityRepository: SyncCursorProvider = get()
    private val mhtCreator by inject<MhtContentEntityCreator>()
    private val unstructData: CloudDataManager = get()
    /**
     * Holds 0 or -1 as mapped in onDataSyncEnd. onSyncEnd reports this value, so if onSyncEnd
     * arrives without an earlier onDataSyncEnd it reports 0.
     */
    private var syncResultCode: Int = 0
    /**
     * Set when the object is built and reset in onDownloadSyncStart. The cost times logged by
     * onDataSyncEnd and onSyncEnd are measured from it.
     */
    private var syncStartTime = System.currentTimeMillis()
    /**
     * Cleared by result code 90001 in onDataSyncEnd or by error code 3001 in updateSyncResult, and
     * never set back to true within this instance.
     */
    private var syncContinue = true
    private var isLimit = false

    /**
     * Builds one QueryResult per id that has a local row, so the returned list can be shorter than
     * ids. Before serializing, each entity is marked with cloudData "cloud" and a stale mht path
     * is dropped from it.
     */
    override fun dataQueryByID(dataType: String?, ids: MutableList<String>?): MutableList<QueryResult> {
        // Null elements are dropped and a null list becomes empty, so the loop sees only real ids.
        val safeIds = ids?.filterNotNull()?.toMutableList() ?: arrayListOf()
        Logger.info(TAG, "dataQueryByID------------begin, size " + safeIds.size)
        val safeQueryList = arrayListOf<QueryResult>()
        for (id in safeIds) {
            // If an id has no local row, it is skipped and the ids after it are still
            // queried.
            val entity = DigestDatabase.getDigestDao().getEntityByUniqueId(id, 1) ?: run {
                Logger.error(TAG, "id not exit $id")
                null
            } ?: continue
            val result = QueryResult()
            // These changes are made only on the in-memory entity. Nothing in this method writes
            // them back to the database.
            entity.cloudData = "cloud"
            clearInvalidMhtPath(entity)
            result.id = entity.uniqueId
            if (!entity.mhtPath.isNullOrEmpty()) {
                val unstructData = UnstructData()
                // getMhtFileName returns an empty name when the path does not end in .mht, e.g.
                // "/a/b.html" gives "".
                unstructData.name = getMhtFileName(entity.mhtPath)
                unstructData.hash = entity.uniqueId
                unstructData.id = entity.uniqueId
                unstructData.unstruct_uuid = entity.unStructUuid
                result.fileList = listOf(unstructData)
            }
            // Serialized after the fields above are set, so the JSON carries cloudData and the
            // possibly cleared mhtPath.
            result.data = GsonUtils.toJson(entity)
            // Every record is sent with recycleStatus 2, the same status that queryLocalIds
            // reports for local ids.
            result.recycleStatus = 2
            result.recycleTime = 0L
            if (entity.guid.isNullOrEmpty()) { // 数据的 guid 是空的
                Logger.info(TAG, "unTrustUuid is empty !")
            } else { // 更新数据的 unstruct_uuid
                result.unstruct_uuuid = entity.unStructUuid
            }
            safeQueryList.add(result)
        }
        safeQueryList.forEach {
            Logger.info(TAG, "dataQueryByID have file " + ((it.fileList?.size ?: 0) > 0))
        }
        Logger.info(TAG, "dataQueryByID------------end")
        return safeQueryList
    }

    /**
     * Deletes only ids that getEntityByUniqueId finds, and returns just those the DAO reports as
     * deleted. Missing ids and failed deletes are left out of the result.
     */
    override fun deleteData(dataType: String?, ids: MutableList<String>?): MutableList<String> {
        val safeIds = ids?.filterNotNull()?.toMutableList() ?: arrayListOf()
        Logger.info(TAG, "deleteData " + safeIds.size)
        var safeCount = 0
        val safeDeleteList = arrayListOf<String>()
        var entity: ContentEntity?
        Logger.info(TAG, "deleteData------------begin")
        for (id in safeIds) {
            // The lookup goes through DigestDatabase's DAO, while the delete goes through
            // entityRepository's DAO.
            entity = DigestDatabase.getDigestDao().getEntityByUniqueId(id, 1)
            if (entity != null) {
                val isSuccess = entityRepository.getDao().deleteByUniqueId(id)
                if (isSuccess) {
                    safeCount += 1
                    Logger.info(TAG, "deleteData delete success $id")
                    safeDeleteList.add(id)
                } else {
                    Logger.info(TAG, "deleteData delete fail $id")
                }
            }
        }
        Logger.info(TAG, "delete success count $safeCount")
        // Listeners are notified once per call, and only when at least one row was removed.
        if (safeCount > 0) {
            ReadLaterRefreshHelper.notifyDataChanged(appContext)
        }
        Logger.info(TAG, "deleteData------------end")
        return safeDeleteList
    }

    /**
     * Returns a fresh empty list, so no per-item update results are reported.
     */
    override fun getUpdateDataResults(): MutableList<ReportUpdateResult> {
        return arrayListOf()
    }

    override fun hiCloudVersionTooLow(version: Int) {
        Logger.error(TAG, "hiCloudVersionTooLow $version")
    }

    /**
     * Maps resultCode 0 to 0 and any other code to -1, then reports with isPush true. For example,
     * 90001 gives -1 with syncContinue false and isLimit true, while any other nonzero code gives
     * -1 and leaves both flags unchanged.
     */
    override fun onDataSyncEnd(dataType: String?, resultCode: Int) {
        var result = 0
        if (resultCode == 90001) {
            syncContinue = false
            isLimit = true
        }
        Logger.info(TAG, "onDataSyncEnd result $resultCode, cost time ${System.currentTimeMillis() - syncStartTime}ms")
        if (resultCode != 0) {
            result = -1
        }
        syncResultCode = result
        endCloudSync(true, result)
        Logger.info(TAG, "doCloudSyncEnd-----------end")
    }

    /**
     * Resets the timer and logs counts. The keys cadd, cmod and cdel are read only for logging,
     * and a missing key logs null.
     */
    override fun onDownloadSyncStart(dataType: String?, actionCount: MutableMap<String, Int>?) {
        Logger.info(TAG, "onDownloadSyncStart-------------begin $dataType")
        syncStartTime = System.currentTimeMillis()
        actionCount?.let {
            Logger.info(TAG, "onDownloadSyncStart add size ${it["cadd"]}")
            Logger.info(TAG, "onDownloadSyncStart modify size ${it["cmod"]}")
            Logger.info(TAG, "onDownloadSyncStart delete size ${it["cdel"]}")
        }
        Logger.info(TAG, "onDownloadSyncStart-------------end")
    }

    /**
     * Reports again with isPush false, using the code saved by onDataSyncEnd, so callback.onFinish
     * can run twice in one session.
     */
    override fun onSyncEnd() {
        Logger.info(TAG, "onSyncEnd time cost ${System.currentTimeMillis() - syncStartTime}ms")
        endCloudSync(false, syncResultCode)
    }

    /**
     * Unzips the whole success list once, then handles each downloaded item whose entity exists
     * locally but whose content file is missing: it runs the mht conversion and saves the entity.
     * errorInfoMap only affects the log.
     */
    override fun onUnstructDataDownloadEnd(
        dataType: String?,
        successList: MutableList<UnstructData>?,
        failList: MutableList<UnstructData>?,
        errorInfoMap: MutableMap<Int, MutableList<String>>?,
        isPullEnd: Boolean,
        skipSize: Int
    ) {
        Logger.info(TAG, "onUnstructDataDownloadEnd begin")
        val safeSuccessList = successList?.filterNotNull()?.toMutableList() ?: arrayListOf()
        unstructData.unzipFiles(appContext, safeSuccessList)
        for (mhtFile in safeSuccessList) {
            val queryId = mhtFile.id
            val digest = DigestDatabase.getDigestDao()
            // Items whose id has no local row are skipped after unzipping.
            val entity = digest.getEntityByUniqueId(queryId, 1)
            Logger.info(TAG, "transform uniqueId  ${entity?.createdTime}")
            entity?.let { currentContent ->
                val isExist = SyncPathManager.isContentFileExist(currentContent)
                if (!isExist) {
                    Logger.info(TAG, "file not exist !")
                    Logger.info(TAG, "sta -> ${currentContent.createdTime}")
                    mhtCreator.convert(currentContent)
                    currentContent.localUrl = currentContent.localUrl
                    currentContent.htmlDigest = currentContent.htmlDigest
                    // Saved after convert, so any fields the conversion set on the entity are
                    // persisted.
                    entityRepository.getDao().update(currentContent)
                    Logger.info(TAG, "end -> ${currentContent.createdTime}")
                    Logger.info(TAG, "transform mht to html success !")
                }
            }
        }
        errorInfoMap?.let {
            Logger.info(TAG, "down load fail count ${it.size}")
        }
        Logger.info(TAG, "onUnstructDataDownloadEnd end")
    }

    override fun onUploadSyncStart(dataType: String?) {
        Logger.info(TAG, "onUploadSyncStart $dataType")
    }

    /**
     * Reports every stored row as clean (dirty 0) with recycleStatus 2. haveFile is 1 only for a
     * non-blank mhtPath, so a path of "  " gives 0.
     */
    override fun queryLocalIds(dataType: String?, ids: Int): MutableList<LocalId> {
        Logger.info(TAG, "queryLocalIds-----------begin")
        val safeLocalId = arrayListOf<LocalId>()
        for (item in entityRepository.getDao().queryAll()) {
            val id = LocalId()
            id.dirty = 0
            id.id = item.uniqueId
            id.haveFile = if (item.mhtPath.isNullOrBlank()) 0 else 1
            id.recycleStatus = 2
            safeLocalId.add(id)
        }
        Logger.info(TAG, "queryLocalIds result size ${safeLocalId.size}")
        safeLocalId.forEach {
            Logger.info(TAG, "queryLocalIds havefile ${it.haveFile == 1}")
        }
        Logger.info(TAG, "queryLocalIds-----------end")
        return safeLocalId
    }

    /**
     * Handles only the dataType readlater and returns an empty list for any other type, including
     * null. Entries from addList go through addDataToDatabase, and a null or empty addList also
     * gives an empty list.
     */
    override fun updateStructData(dataType: String?, addList: MutableList<SyncData>?, modifiedList: MutableList<SyncData>?): MutableList<UpdateResult> {
        Logger.info(TAG, "updateStructData")
        val safeList = addList?.filterNotNull()?.toMutableList() ?: arrayListOf()
        val safeResult = arrayListOf<UpdateResult>()
        val isReadLater = dataType == "readlater"
        if (!isReadLater) {
            Logger.info(TAG, "data type not support $dataType")
            return safeResult
        }
        if (safeList.isNotEmpty()) {
            safeResult.addAll(addDataToDatabase(safeList))
        }
        Logger.info(TAG, "updateStructData-----------begin")
        safeResult.forEach {
            Logger.info(TAG, "updateStructData have file ${it.downFileList.size > 0}")
        }
        Logger.info(TAG, "updateStructData-----------end")
        return safeResult
    }

    /**
     * Writes the cloud-assigned guid and unstruct uuid onto each local row matched by luid and
     * skips luids with no row. Then it passes each error code and its ids to onSyncErrorCode.
     */
    override fun updateSyncResult(
        dataType: String?,
        addList: MutableList<SyncData>?,
        modifiedList: MutableList<SyncData>?,
        deletedIds: MutableList<String>?,
        errorInfo: MutableMap<Int, MutableList<String>>?
    ) {
        Logger.info(TAG, "updateSyncResult---------begin")
        val safeAddList = addList?.filterNotNull()?.toMutableList() ?: arrayListOf()
        for (item in safeAddList) {
            val id = item.luid
            val digest = DigestDatabase.getDigestDao()
            val entity = digest.getEntityByUniqueId(id, 1)
            entity?.let {
                it.guid = item.guid
                it.unStructUuid = item.unstruct_uuid
                entityRepository.getDao().update(it)
            }
            Logger.info(TAG, "updateSyncResult add")
        }
        Logger.info(TAG, "updateSyncResult modify -> ${modifiedList?.size}, delete ${deletedIds?.size}")
        errorInfo?.forEach { errorCode, ids ->
            onSyncErrorCode(errorCode, ids)
        }
        Logger.info(TAG, "updateSyncResult---------end")
    }

    /**
     * Only code 3001 has an effect. It stops continuation and adds the number of its ids to
     * syncedCount, counting 0 for a null list.
     */
    private fun onSyncErrorCode(errorCode: Int, ids: MutableList<String>?) {
        Logger.info(TAG, "updateSyncResult errorcode -> $errorCode")
        if (errorCode == 3001) {
            syncContinue = false
            syncedCount += ids?.size ?: 0
        }
    }

    /**
     * Parses each SyncData JSON into a ContentEntity and returns exactly one UpdateResult per
     * input, in input order. Unparseable data or an empty uniqueId still gets a plain result. A
     * new uniqueId is inserted and its result may request the mht file. An existing row only gets
     * its guid and unstruct uuid updated, and whether createdTime matches changes only which
     * counter is raised.
     */
    private fun addDataToDatabase(addList: MutableList<SyncData>): MutableList<UpdateResult> {
        Logger.info(TAG, "addDataToDataBase ${addList.size}")
        var safeNewData = 0
        var safeOldCount = 0
        var safeChangeCount = 0
        val result = arrayListOf<UpdateResult>()
        var contentEntity: ContentEntity?
        for (syncData in addList) {
            Logger.info(TAG, "data -> addDataToDataBase ${syncData.unstruct_uuid}")
            contentEntity = GsonUtils.fromJson(syncData.data, ContentEntity::class.java)
            // A null uniqueId becomes "", so the length check below catches both null and empty
            // ids.
            val uniqueId = contentEntity?.uniqueId ?: ""
            if (contentEntity == null || uniqueId.length <= 0) {
                Logger.info(TAG, "error data")
                result.add(syncData.toUpdateResult())
                continue
            } else {
                val digest = DigestDatabase.getDigestDao()
                val dbContentEntity = digest.getEntityByUniqueId(uniqueId, 1)
                if (dbContentEntity == null) {
                    Logger.info(TAG, "new data")
                    safeNewData += 1
                    contentEntity.guid = syncData.guid
                    contentEntity.unStructUuid = syncData.unstruct_uuid
                    entityRepository.getDao().insert(contentEntity)
                    result.add(syncData.toUpdateResultWithFiles(contentEntity))
                    // Runs only for newly inserted entities, and acts only when the entity carries
                    // an htmlPath.
                    handleHtmlSource(contentEntity)
                } else if (dbContentEntity.createdTime == contentEntity.createdTime) {
                    Logger.info(TAG, "old data")
                    safeOldCount += 1
                    dbContentEntity.guid = syncData.guid
                    dbContentEntity.unStructUuid = syncData.unstruct_uuid
                    entityRepository.getDao().update(dbContentEntity)
                    result.add(syncData.toUpdateResult())
                } else {
                    Logger.info(TAG, "change data")
                    safeChangeCount += 1
                    dbContentEntity.guid = syncData.guid
                    dbContentEntity.unStructUuid = syncData.unstruct_uuid
                    entityRepository.getDao().update(dbContentEntity)
                    result.add(syncData.toUpdateResult())
                }
            }
        }
        Logger.info(TAG, "addDataToDataBase $safeNewData, $safeOldCount, $safeChangeCount")
        return result
    }

    /**
     * Adds a downFileList to the plain fields. It holds one descriptor, keyed by uniqueId, when
     * mhtPath is nonempty and no local file exists, and is empty otherwise. A requested file is
     * later handled by onUnstructDataDownloadEnd.
     */
    private fun SyncData.toUpdateResultWithFiles(contentEntity: ContentEntity): UpdateResult {
        val updateResult = UpdateResult()
        updateResult.guid = guid
        updateResult.id = luid
        updateResult.recycleStatus = recycleStatus
        val mhtPath = contentEntity.mhtPath ?: ""
        val isFileExist = SyncPathManager.isFileExist(mhtPath)
        // Only a local mht file that is missing has to be downloaded
        updateResult.downFileList = if (mhtPath.isNotEmpty() && !isFileExist) {
            val defaultList = UnstructData()
            defaultList.id = contentEntity.uniqueId
            defaultList.unstruct_uuid = unstruct_uuid
            defaultList.name = getMhtFileName(contentEntity.mhtPath)
            defaultList.hash = contentEntity.uniqueId
            arrayListOf(defaultList)
        } else {
            arrayListOf()
        }
        return updateResult
    }

    /**
     * Copies only guid, luid and recycleStatus from the SyncData.
     */
    private fun SyncData.toUpdateResult(): UpdateResult {
        val updateResult = UpdateResult()
        updateResult.guid = guid
        updateResult.id = luid
        updateResult.recycleStatus = recycleStatus
        return updateResult
    }

    /**
     * Builds the result from the counters and flags gathered so far, so what is reported depends
     * on which callbacks ran before it.
     */
    private fun endCloudSync(isPush: Boolean, resultStatus: Int) {
        Logger.info(TAG, "doCloudSyncEnd $isPush")
        val syncResult = CloudSyncResult(syncedCount, isPush, isDownloadSync, resultStatus, syncContinue, isLimit)
        callback?.onFinish(syncResult)
        SyncPathManager.handleSyncEnd(appContext)
    }

    /**
     * Takes the text after the last slash and keeps it only if it ends with .mht. "/x/y/page.mht"
     * gives "page.mht", while "/x/y/" and null both give "".
     */
    private fun getMhtFileName(path: String?): String {
        val fileName = (path ?: "").split("/").lastOrNull() ?: ""
        val fileNameNotEmpty = fileName.isNotEmpty() && fileName.endsWith(".mht")
        var mhtName = ""
        if (fileNameNotEmpty) {
            mhtName = fileName
        }
        return mhtName
    }

    /**
     * Clears mhtPath in place on the entity passed in. dataQueryByID does not save the entity, so
     * the stored row keeps its old path.
     */
    private fun clearInvalidMhtPath(contentEntity: ContentEntity) {
        val mhtPath = contentEntity.mhtPath ?: ""
        // Entities whose dataVersion is "sync_version" keep their path unchecked. For others, the
        // path stays only if it contains "com.huawei.ixbeto" and the file exists.
        if (contentEntity.dataVersion != "sync_version" && mhtPath.isNotEmpty()) {
            val isRelativePath = mhtPath.contains("com.huawei.ixbeto") && SyncPathManager.isFileExist(mhtPath)
            if (!isRelativePath) {
                contentEntity.mhtPath = null
                Logger.info(TAG, "old Invalid data !")
            }
        }
    }

    /**
     * Delegates to the LOCAL handler when the entity has an htmlPath. If the factory returns no
     * handler, nothing happens.
     */
    private fun handleHtmlSource(contentEntity: ContentEntity) {
        val htmlPath = contentEntity.htmlPath
        if (!htmlPath.isNullOrEmpty()) {
            Logger.info(TAG, "weibo or wechat data, ${contentEntity.source}")
            val service = ContentHandlerFactory.getHandler("LOCAL")
            service?.handle(contentEntity)
        }
    }

    companion object {
        private const val TAG = "CloudSyncCallback"
    }
}
