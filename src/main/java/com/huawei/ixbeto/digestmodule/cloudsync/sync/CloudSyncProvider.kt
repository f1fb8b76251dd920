/*
 * Serves the app's cloud-sync data through a ContentProvider: query returns a cursor of local
 * data, openFile hands out a freshly zipped upload archive or an empty download archive for the
 * caller to fill, delete clears synced data or sync parameters, and call starts a sync when a
 * scene change is reported. Apart from onCreate and the no-op insert, update and getType, every
 * entry point first checks isAccessAllowed. That check needs cloud sync switched on and the
 * calling package to pass CloudSync.hasPermission. URIs are routed by a UriMatcher shared across
 * instances, and both archives sit in the directory from SyncPathManager.getSyncDirPath.
 */
package com.huawei.ixbeto.digestmodule.cloudsync.sync

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.huawei.android.hicloud.sync.logic.CloudSync
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.hag.abilitykit.proguard.SyncPathManager
import com.huawei.hag.abilitykit.proguard.EinkHelper
import com.huawei.hag.abilitykit.proguard.FileNotifier
import com.huawei.hag.abilitykit.proguard.ListConcatenator
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.hag.abilitykit.proguard.SyncScheduler
import com.huawei.hag.abilitykit.proguard.CloudDataManager
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import org.koin.android.ext.android.inject

/**
 * 云空间同步的provider
 *
 */
class CloudSyncProvider : ContentProvider() {
    /**
     * Collaborators are resolved lazily by Koin on first access, so nothing is looked up until a
     * provider method uses them.
     */
    private val dataManager by inject<CloudDataManager>()
    private val syncScheduler by inject<SyncScheduler>()
    private val settings by inject<SyncSettings>()
    private val stateChecker by inject<EinkHelper>()
    private val cursorProvider by inject<SyncCursorProvider>()

    /**
     * Each construction rebuilds the companion's shared matcher, mapping each path under AUTHORITY
     * to the integer code that delete and openFile switch on.
     */
    init {
        MATCHER = UriMatcher(UriMatcher.NO_MATCH)
        MATCHER.addURI(AUTHORITY, QUERY_LOCAL_DATA, QUERY_LOCAL_DATA_VALUE)
        MATCHER.addURI(AUTHORITY, GET_UPLOAD_FILE, GET_UPLOAD_FILES)
        MATCHER.addURI(AUTHORITY,
            SET_DOWNLOAD_FILE_PATH, SET_DOWNLOAD_FILE)
        MATCHER.addURI(AUTHORITY, DELETE_ALL, DELETE_ALL_DATA)
    }

    override fun onCreate(): Boolean {
        Logger.info(TAG, "onCreate")
        return true
    }

    /**
     * Returns the same local-data cursor for any URI once both checks pass; the matcher is not
     * consulted here.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        Logger.info(TAG, "query")
        // Null rather than an empty cursor signals a refused caller or unavailable sync.
        if (!isAccessAllowed()) {
            return null
        }
        if (!isSyncEnabled()) {
            return null
        }

        return cursorProvider.getDao().queryLocalData()
    }

    /**
     * Always reports 0 rows; the work is side effects chosen by the sync_opt query parameter.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        Logger.info(TAG, "delete $uri")
        if (!isAccessAllowed()) {
            return 0
        }
        // Example: a delete_sync_data URI with sync_opt=1 removes cloud data from the device and
        // clears the sync directory, sync_opt=2 removes only the cloud data parameters, and a
        // missing or other value is just logged.
        if (MATCHER.match(uri) == DELETE_ALL_DATA) {
            val syncOpt = getQueryParam(uri, KEY_SYNC_OPT)
            if (syncOpt == SYNC_OPT_CLEAR_SYSTEM) {
                val context = context
                if (context != null) {
                    dataManager.deleteCloudDataFromLocalDevice(context)
                    SyncPathManager.clearSyncDir(context)
                }
            } else if (syncOpt == SYNC_OPT_CLEAR_MHT) {
                val context = context
                if (context != null) {
                    dataManager.deleteCloudDataParameters(context)
                }
            } else {
                Logger.error(TAG, "sync opt not valid $syncOpt")
            }
        }
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Logger.info(TAG, "insert")
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<String>?): Int {
        Logger.info(TAG, "update")
        return 0
    }

    /**
     * Returns null when access is refused, the URI is unknown, the sync directory path is empty,
     * zipping fails or an I/O or security error is caught.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        Logger.info(TAG, "openFile uri $uri")
        if (!isAccessAllowed()) {
            return null
        }
        var pfd: ParcelFileDescriptor? = null
        try {
            when (MATCHER.match(uri)) {
                GET_UPLOAD_FILES -> {
                    Logger.info(TAG, "upload file")
                    // With no luids the list stays empty and zipFiles gets true, while with luids
                    // it gets the stored paths and false.
                    val hasLuid = hasLuids(uri)
                    val list = if (!hasLuid) {
                        emptyList<String>()
                    } else {
                        filterMhtPaths(parseLuids(uri))
                    }
                    context?.also {
                        val path = SyncPathManager.getSyncDirPath(it)
                        if (path.isEmpty()) {
                            return null
                        }
                        // The old archive is removed before zipping so the exists check below can
                        // only see a file written by this call.
                        File(path, FILE_NAME_UPLOAD).delete()
                        Logger.info(TAG, "start zip file ${!hasLuid}")
                        val zipResult = dataManager.zipFiles(it, list, !hasLuid)
                        if (zipResult) {
                            Logger.info(TAG, "zip success !")
                            val uploadFile: File =
                                File(path, FILE_NAME_UPLOAD)
                            BaseAppUtil.getContext()?.also {
                                FileNotifier.notifyFile(it, SyncPathManager.getUploadPath(it))
                            }
                            // The upload archive is always opened read-only, whatever mode the
                            // caller asked for.
                            pfd = if (uploadFile.exists()) {
                                ParcelFileDescriptor.open(
                                    uploadFile,
                                    ParcelFileDescriptor.MODE_READ_ONLY
                                ).also {
                                    Logger.info(TAG, "upload zip ready")
                                }
                            } else {
                                return null
                            }
                        } else {
                            Logger.info(TAG, "zip error !")
                            return null
                        }
                    } ?: return null
                }
                SET_DOWNLOAD_FILE -> {
                    Logger.info(TAG, "download file")
                    // The download archive is deleted and recreated empty each time, so the caller
                    // writes a fresh archive into the returned descriptor.
                    context?.also {
                        val path = SyncPathManager.getSyncDirPath(it)
                        if (path.isEmpty()) {
                            return null
                        }
                        val downloadFile:File = File(path, FILE_NAME_DOWNLOAD)

                        downloadFile.delete()
                        if(!downloadFile.exists()){
                            downloadFile.createNewFile()
                            BaseAppUtil.getContext()?.also {
                                FileNotifier.notifyFile(it, SyncPathManager.getDownloadPath(it))
                            }
                        }

                        // Unlike the upload branch, this opens with flags derived from the
                        // caller's mode string.
                        pfd = ParcelFileDescriptor.open(downloadFile, toOpenFlags(mode))
                        Logger.info(TAG, "download zip ready")
                    } ?: return null
                }
                else -> {
                    Logger.info(TAG, "command invalid")
                }
            }
        } catch (e: IOException) {
            Logger.info(TAG, "exception " + e.message)
        } catch (e: SecurityException) {
            Logger.info(TAG, "exception " + e.message)
        } catch (e: UnsupportedOperationException) {
            Logger.info(TAG, "exception " + e.message)
        }
        return pfd
    }

    /**
     * Answers an empty Bundle for any permitted call, including methods other than
     * sync_scene_change, and null when access is refused.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        super.call(method, arg, extras)
        Logger.info(TAG, "call $method")
        if (!isAccessAllowed()) {
            return null
        }
        if (method == SYNC_CATEGORY_CHANGE) {
            val syncType = IntentExtraUtil.getParcelableStringExtra(
                extras, EXTRA_SYNC_TYPE) ?: ""
            // A missing scene extra yields EXTRA_ERROR_TYPE, which the check below rejects just as
            // it rejects a sync type other than SYNC_DATA_CATEGORY.
            val syncScene = IntentExtraUtil.getIntExtra(
                extras, EXTRA_SYNC_CATEGORY, EXTRA_ERROR_TYPE)
            Logger.info(TAG, "sync type $syncType, scene $syncScene")

            if (SYNC_DATA_CATEGORY == syncType && EXTRA_ERROR_TYPE != syncScene) {
                handleSyncScene(syncScene)
            } else {
                Logger.warn(TAG, "sync data not valid")
            }
        }
        return Bundle()
    }

    /**
     * The luids parameter is parsed by Gson as a JSON list and passed through
     * ListConcatenator.toStringList. An absent parameter, which makes Gson return null, or
     * malformed JSON gives an empty list instead of an exception.
     */
    private fun parseLuids(uri: Uri): List<String> {
        var luidsString: String?
        var querySize: List<String>
        try {
            luidsString = uri.getQueryParameter(LUIDS)
            val parsed = Gson().fromJson<List<String>?>(
                luidsString, MutableList::class.java as Type)
            querySize = parsed?.let { ListConcatenator.toStringList(it) } ?: ArrayList()
            Logger.info(TAG, "querySize " + querySize.size)
        } catch (e: UnsupportedOperationException) {
            Logger.info(TAG, "UnsupportedOperationException " + e)
            querySize = ArrayList()
        } catch (e: JsonSyntaxException) {
            Logger.info(TAG, "JsonSyntaxException " + e)
            querySize = ArrayList()
        } catch (e: JsonParseException) {
            Logger.info(TAG, "JsonParseException " + e)
            querySize = ArrayList()
        }
        return querySize
    }

    /**
     * Entities that are not found or have no mht path are skipped. Example: for ["a","b"] where
     * only "a" has a stored path, the result holds one path.
     */
    private fun filterMhtPaths(luids: List<String>): List<String> {
        val mhtFileNameList = ArrayList<String>()
        for (luid in luids) {
            val contentEntity = DigestDatabase.getDigestDao().getEntityByUniqueId(luid, 1)
            Logger.info(TAG, "getMhtFileNameList")
            val mhtPath = contentEntity?.mhtPath
            Logger.info(TAG, "mht path ${mhtPath?.isNotEmpty()}")
            if (!mhtPath.isNullOrEmpty()) {
                mhtFileNameList.add(mhtPath)
            }
        }
        return mhtFileNameList
    }

    /**
     * Example: luids= and a URI without luids both count as absent, which sends openFile down the
     * no-luids path.
     */
    private fun hasLuids(uri: Uri): Boolean {
        val luids = uri.getQueryParameter(LUIDS)
        return !(null == luids || "" == luids)
    }

    /**
     * Example: scenes 1 through 8 start a sync, while 0 or 9 are logged as invalid and ignored.
     */
    private fun handleSyncScene(syncScene: Int) {
        Logger.info(TAG, "doWhenSyncSceneChange $syncScene")
        when (syncScene) {
            1, 2, 3, 4, 5, 6, 7, 8 -> startCloudSync()
            else -> {
                Logger.error(TAG, "syncScene not valid $syncScene")
            }
        }
    }

    /**
     * Sync availability is checked again here because call only checks access, not whether sync is
     * available.
     */
    private fun startCloudSync() {
        Logger.info(TAG, "doStartCloudSync")
        if (!isSyncEnabled()) {
            return
        }
        syncScheduler.onStartSync(null)
    }

    /**
     * Both the global cloud-sync switch and the caller's package must pass; the context comes from
     * BaseAppUtil rather than the provider's own context.
     */
    private fun isAccessAllowed(): Boolean {
        val context = BaseAppUtil.getContext()
        return settings.getCloudSyncState().isOpened() && CloudSync.hasPermission(context, callingPackage)
    }

    private fun isSyncEnabled(): Boolean {
        return stateChecker.isSyncAvailable()
    }

    // Maps an fopen-style mode string ("r", "w", "+") to ParcelFileDescriptor flags.
    private fun toOpenFlags(mode: String): Int {
        // Flags are ORed together, so "rw" sets both the read and write bits, and a "+" adds
        // MODE_APPEND.
        var flags = 0
        if (mode.contains("w")) {
            flags = flags or ParcelFileDescriptor.MODE_WRITE_ONLY
        }
        if (mode.contains("r")) {
            flags = flags or ParcelFileDescriptor.MODE_READ_ONLY
        }
        if (mode.contains("+")) {
            flags = flags or ParcelFileDescriptor.MODE_APPEND
        }
        return flags
    }

    /**
     * Gives an empty string for a null URI, an empty key, or a URI whose getQueryParameter throws
     * UnsupportedOperationException, as Android does for opaque URIs. It gives null when the
     * parameter is absent, and delete treats both cases as an invalid option.
     */
    private fun getQueryParam(uri: Uri?, key: String): String? {
        return if (uri == null || TextUtils.isEmpty(key)) {
            Logger.error(TAG, "getQueryParameter: param is null")
            ""
        } else {
            try {
                uri.getQueryParameter(key)
            } catch (e: UnsupportedOperationException) {
                Logger.error(TAG, "UnsupportedOperationException $e")
                ""
            }
        }
    }

    companion object {
        private const val TAG = "CloudSyncProvider"

        private const val AUTHORITY = "com.huawei.ixbeto.cloudSync"
        private const val QUERY_LOCAL_DATA = "query_local_data"
        private const val GET_UPLOAD_FILE = "get_upload_files"
        private const val SET_DOWNLOAD_FILE_PATH = "set_download_file"
        private const val DELETE_ALL = "delete_sync_data"

        private const val GET_UPLOAD_FILES = 1
        private const val SET_DOWNLOAD_FILE = 2
        private const val QUERY_LOCAL_DATA_VALUE = 3
        private const val DELETE_ALL_DATA = 4

        private const val FILE_NAME_UPLOAD = "sync_upload.zip"
        private const val FILE_NAME_DOWNLOAD = "sync_download.zip"

        private const val KEY_SYNC_OPT = "sync_opt"
        private const val SYNC_OPT_CLEAR_SYSTEM = "1"
        private const val SYNC_OPT_CLEAR_MHT = "2"

        private const val LUIDS = "luids"

        private const val SYNC_CATEGORY_CHANGE = "sync_scene_change"
        private const val EXTRA_SYNC_TYPE = "syncType"
        private const val EXTRA_SYNC_CATEGORY = "syncScene"
        /**
         * Doubles as the default for a missing scene extra and as the rejected value in call.
         */
        private const val EXTRA_ERROR_TYPE = -1
        private const val SYNC_DATA_CATEGORY = "huaweiaireader"

        /**
         * Shared by every instance and assigned in init, so it is only valid once a provider has
         * been constructed.
         */
        private lateinit var MATCHER: UriMatcher
    }
}
