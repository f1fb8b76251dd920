/*
 * Moves digest .mht files between the local mht directory and the zip archives used for cloud
 * sync, and keeps the stored entities' sync fields in step. zipFiles packs all files, or only the
 * requested ones, from DigestPaths.mhtDir into sync_upload.zip. unzipFiles clears the temp
 * directory, extracts sync_download.zip into it, then copies in only the files that are named in
 * the given UnstructData list and are not already present. getUnStructData builds UnstructData
 * records from the entities returned by getMhtEntities, and unzipMhtZipFile rebuilds missing html
 * from stored mht files. The DAO from the injected SyncCursorProvider is the shared state that the
 * entity methods read and write.
 */
package com.huawei.ixbeto.digestmodule.cloudsync.sync

import android.content.Context
import com.huawei.android.hicloud.sync.service.aidl.UnstructData
import com.huawei.hag.abilitykit.proguard.CloudDataManager
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.DigestPaths
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.hag.abilitykit.proguard.SyncDataCleaner
import com.huawei.hag.abilitykit.proguard.SyncPathManager
import com.huawei.hag.abilitykit.proguard.ZipUtils
import com.huawei.ixbeto.digestmodule.collector.MhtContentEntityCreator
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import java.io.File
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class CloudSyncDataHelper : CloudDataManager, KoinComponent {
    /**
     * Resolved eagerly from Koin when the helper is constructed, so a missing binding fails at
     * construction rather than on first use.
     */
    private val contentStore: SyncCursorProvider = get()
    /**
     * Resolved lazily, so the creator is looked up only the first time getMhtCreator runs, from
     * unzipMhtZipFile.
     */
    private val mhtCreatorLazy = inject<MhtContentEntityCreator>()

    override fun zipFiles(context: Context, filePathList: List<String>, zipAll: Boolean): Boolean {
        Logger.info(TAG, "zipFile zipAll $zipAll, ${filePathList.size}")
        SyncPathManager.prepareRequiredDirectories(context)
        // Each path is reduced to its bare .mht file name, and paths without one are dropped: for
        // example, "a/b/x.mht" becomes "x.mht", while "a/b/x.txt" is removed.
        val formatMhtFileList = filePathList.map { getMhtFileName(it) }.filter { it.isNotEmpty() }

        Logger.info(TAG, "mht file size ${formatMhtFileList.size}")
        return try {
            val mhtFileDir = File(DigestPaths.mhtDir)
            if (mhtFileDir.exists()) {
                val processFileList = arrayListOf<File>()
                mhtFileDir.listFiles().forEach { file ->
                    Logger.info(TAG, "file name ${file.name}, ${formatMhtFileList.containsFileName(file.name)}")
                    when {
                        zipAll -> processFileList.add(file) // 全部上传
                        // Matching compares exact file names, since the list holds names with
                        // their directories stripped.
                        formatMhtFileList.contains(file.name) -> processFileList.add(file)
                        else -> Logger.warn(TAG, "not contain file ${file.name} !")
                    }
                }
                // An empty selection writes no archive and returns false.
                if (processFileList.isNotEmpty()) {
                    ZipUtils.zip(processFileList,
                        File(SyncPathManager.getZipDir(context), "sync_upload.zip"))
                    Logger.info(TAG, "zipFile success !")
                    true
                } else {
                    Logger.info(TAG, "zipFile list empty !")
                    false
                }
            } else {
                // A missing mht directory is reported as failure without touching the zip
                // directory.
                false
            }
        } catch (e: SecurityException) {
            Logger.info(TAG, "SecurityException ${e.message}")
            false
        } catch (e: IOException) {
            Logger.info(TAG, "IOException ${e.message}")
            false
        }

    }

    /**
     * Returns true only when extraction succeeds and copyDownloadedFiles also returns true. Every
     * failure path clears the temp directory, while on success the extracted files remain in temp.
     */
    override fun unzipFiles(context: Context, list: MutableList<UnstructData>?): Boolean {
        Logger.info(TAG, "unZipFile")
        return try {
            // Clearing temp first keeps files from an earlier extraction from being copied as if
            // they came from this archive.
            deleteTempFiles(context)
            val zipFilePath =
                File(SyncPathManager.getZipDir(context), "sync_download.zip")
            val unZipSuccess = ZipUtils.unzip(context, zipFilePath, SyncPathManager.getTempDir(context))
            if (unZipSuccess) {
                copyDownloadedFiles(context, list)
            } else {
                Logger.info(TAG, "unzip fail")
                deleteTempFiles(context)
                false
            }
        } catch (e: SecurityException) {
            Logger.info(TAG, "SecurityException ${e.message}")
            deleteTempFiles(context)
            false
        } catch (e: IOException) {
            Logger.info(TAG, "IOException ${e.message}")
            deleteTempFiles(context)
            false
        }
    }

    override fun deleteCloudDataFromLocalDevice(context: Context) {
        Logger.info(TAG, "deleteCloudDataFromLocalDevice")
        // Only rows with a non-null guid are deleted, by uniqueId; rows without one are kept. The
        // local cleaner and the temp removal run once for each deleted row.
        contentStore.getDao().queryAll().forEach {
            if (it.guid != null) {
                Logger.info(TAG, "delete")
                val deleteResult = contentStore.getDao().deleteByUniqueId(it.uniqueId)
                SyncDataCleaner.clearLocalData(context)
                deleteTempFiles(context)
                Logger.info(TAG, "delete result $deleteResult")
            } else {
                Logger.info(TAG, "local data do not delete !")
            }
        }
    }

    /**
     * Rebuilds html for entities whose mht file is present but whose html is missing, by passing
     * the entity to MhtContentEntityCreator and then saving it with update. The try wraps the
     * whole loop, so any exception skips the remaining entities and is only logged.
     */
    override fun unzipMhtZipFile() {
        Logger.info(TAG, "unZipMhtZipFile")
        try {
            contentStore.getDao().getMhtEntities().forEach {
                // A null mhtPath is checked as an empty path.
                val isMhtExist = SyncPathManager.mhtFileExists(it.mhtPath ?: "")
                val isHtmlExist = SyncPathManager.htmlExists(it)
                if (isMhtExist && !isHtmlExist) {
                    Logger.info(TAG, "html not exit ${it.uniqueId}")
                    getMhtCreator().convert(it)
                    it.localUrl = it.localUrl
                    it.htmlDigest = it.htmlDigest
                    contentStore.getDao().update(it)
                }
            }
        } catch (e: IllegalStateException) {
            Logger.info(TAG, "IllegalStateException ${e.message}")
        } catch (e: Exception) {
            Logger.info(TAG, "exception ${e.message}")
        }
    }

    /**
     * Uses uniqueId as both id and hash, and the bare .mht file name as name. Any exception yields
     * an empty list instead of propagating.
     */
    override fun getUnStructData(): MutableList<UnstructData> {
        Logger.info(TAG, "getUnStructData")
        return try {
            val dataList = contentStore.getDao().getMhtEntities()
            val unStructDataList = dataList.mapNotNull {
                // The result is null when the entity lacks a non-empty mhtPath or an unStructUuid;
                // otherwise it holds the result of mhtFileExists.
                val isMhtFileExit = if (it.mhtPath?.isNotEmpty() == true && it.unStructUuid != null) {
                    SyncPathManager.mhtFileExists(it.mhtPath ?: "")
                } else {
                    Logger.info(TAG, "mht path not exit")
                    null
                }

                // Only a non-null false counts as syncable: null gives false, true gives false,
                // and false gives true; mapNotNull then drops every entity that is not syncable.
                val canSync = isMhtFileExit?.not() == true
                when {
                    canSync -> {
                        UnstructData().apply {
                            id = it.uniqueId
                            unstruct_uuid = it.unStructUuid
                            name = getMhtFileName(it.mhtPath)
                            hash = it.uniqueId
                        }
                    }
                    else -> null
                }
            }.filter {
                // Records whose mhtPath does not end in a non-empty .mht segment have an empty
                // name and are removed here.
                val canSync = it.name.isNotEmpty()
                if (!canSync) {
                    Logger.info(TAG, "mht name not exit ${it.id}")
                } else {
                    Logger.info(TAG, "mht file not exit ${it.id}")
                }
                canSync
            }

            Logger.info(TAG, "mht file size ${unStructDataList.size}")
            unStructDataList.toMutableList()
        } catch (e: IllegalStateException) {
            Logger.info(TAG, "IllegalStateException ${e.message}")
            mutableListOf()
        } catch (e: Exception) {
            Logger.info(TAG, "exception ${e.message}")
            mutableListOf()
        }
    }

    /**
     * Clears the sync identifiers unStructUuid and guid on each row that has a guid, then saves
     * the row; rows and files are not removed, and rows without a guid are not written.
     */
    override fun deleteCloudDataParameters(context: Context) {
        Logger.info(TAG, "deleteCloudDataParameters")
        contentStore.getDao().queryAll().forEach {
            if (it.guid != null) {
                Logger.info(TAG, "delete")
                it.unStructUuid = null
                it.guid = null
                val updateRes = contentStore.getDao().update(it)
                Logger.info(TAG, "delete result $updateRes")
            } else {
                Logger.info(TAG, "local data do not update !")
            }
        }
    }

    /**
     * A linear scan for an exact match; an empty receiver returns false at once.
     */
    private fun List<String>.containsFileName(filePath: String): Boolean {
        return when (this.size) {
            0 -> false
            else -> {
                var result = false
                forEach {
                    if (it == filePath) {
                        result = true
                        // return@forEach ends only the current iteration, so the scan goes on
                        // after a match while result stays true.
                        return@forEach
                    }
                }
                result
            }
        }
    }

    /**
     * Copies extracted files from temp into the mht directory, but only those whose names appear
     * among the records' names and that are not already present, so existing targets are not
     * overwritten. Returns false only when the mht directory cannot be created or either directory
     * is missing; failed copies are logged, and the method still returns true.
     */
    private fun copyDownloadedFiles(context: Context, list: MutableList<UnstructData>?): Boolean {
        Logger.info(TAG, "un zip success")
        val unZipDir = SyncPathManager.getTempDir(context)
        val fromDir = File(unZipDir)
        val targetDir = File(DigestPaths.mhtDir)
        // exists() is checked first, so mkdirs runs only for a missing directory.
        val isCreated = targetDir.exists() || targetDir.mkdirs()
        return if (!isCreated) {
            Logger.info(TAG, "create fail")
            false
        } else {
            if (fromDir.exists() && targetDir.exists()) {
                Logger.info(TAG, "both directory exists")
                val fileArray = fromDir.listFiles()
                val digestList = mutableListOf<String>()
                // A null list leaves digestList empty, so no file is copied and the method still
                // returns true.
                list?.let {
                    it.forEach { unStructData ->
                        digestList.add(unStructData.name)
                    }
                }
                fileArray.forEach { file ->
                    Logger.info(TAG, "file name ${file.name}")
                    val digestContain = digestList.contains(file.name)
                    // Here and in getTempFilePath and getMhtFilePath, paths are joined by plain
                    // concatenation with no separator added, so the result depends on the
                    // directory strings already ending with one.
                    val targetContain = SyncPathManager.mhtFileExists(DigestPaths.mhtDir + file.name)
                    Logger.info(TAG, "digestContain $digestContain, targetContain $targetContain")
                    if (digestContain && !targetContain) {
                        val sourcePath = getTempFilePath(context, file.name)
                        val targetPath = getMhtFilePath(file.name)
                        val fileCopyReuslt = FileUtil.copySdcardFile(sourcePath, targetPath)
                        Logger.info(TAG, "copy ${file.name} $fileCopyReuslt")
                    } else {
                        Logger.info(TAG, "contains $digestContain $targetContain")
                    }
                }
                true
            } else {
                Logger.info(TAG, "do not copy file !")
                false
            }
        }
    }

    /**
     * Failures while deleting temp are logged and swallowed, so the cleanup does not replace the
     * caller's own result.
     */
    private fun deleteTempFiles(context: Context) {
        Logger.info(TAG, "deleteTempFiles")
        try {
            FileUtil.deleteDirectory(SyncPathManager.getTempDir(context))
        } catch (e: Exception) {
            Logger.info(TAG, "deleteTempFiles exception ${e.message}")
        }
    }

    private fun getMhtCreator(): MhtContentEntityCreator {
        return mhtCreatorLazy.value
    }

    /**
     * Returns the last path segment when it is a non-empty ".mht" file name, otherwise an empty string.
     */
    private fun getMhtFileName(filePath: String?): String {
        return filePath?.let {
            if (it.isEmpty()) {
                ""
            } else {
                // Only the text after the last "/" is kept: "dir/page.mht" gives "page.mht", while
                // "dir/" gives an empty segment, which is rejected.
                val mhtFileName = filePath.split("/").last()
                if (mhtFileName.isNotEmpty() && mhtFileName.endsWith(".mht")) {
                    mhtFileName
                } else {
                    ""
                }
            }
        } ?: ""
    }

    private fun getTempFilePath(context: Context, sourceFileName: String): String {
        return SyncPathManager.getTempDir(context) + sourceFileName
    }

    private fun getMhtFilePath(targetFileName: String): String {
        return DigestPaths.mhtDir + targetFileName
    }

    companion object {
        private const val TAG = "CloudSyncDataHelper"
    }
}
