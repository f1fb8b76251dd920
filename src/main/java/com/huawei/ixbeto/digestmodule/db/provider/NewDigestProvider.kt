/*
 * Serves digest records to other apps only through call(); the query, insert, update, delete and
 * getType overrides return null or -1, and onCreate only checks that a context exists. call()
 * first checks the calling package with ClientValidator, then dispatches on the method name to the
 * DAO from SyncCursorProvider. Each returned record becomes a JSON string through buildJsonObject,
 * which uses fillUriInfo to add file URIs resolved for that caller. Most read methods then report
 * a launch through reportReadLaunch, and results go back in a Bundle under "bundle_key_result".
 */
package com.huawei.ixbeto.digestmodule.db.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.huawei.hag.abilitykit.proguard.ClientValidator
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.hag.abilitykit.proguard.HtmlFileUris
import com.huawei.hag.abilitykit.proguard.UriResolver
import com.huawei.hag.abilitykit.proguard.ContentEntityJsonMapper
import com.huawei.hag.abilitykit.proguard.DigestCacheCleaner
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.hitouchcommon.common.reporter.IxbetoLaunchAndExitReporter
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class NewDigestProvider : ContentProvider(), KoinComponent {
    /**
     * Resolved from Koin on first access, which only happens in reportReadLaunch on a non-eink
     * product with at least one returned record.
     */
    val reporter by lazy { get<IxbetoLaunchAndExitReporter>() }

    override fun onCreate(): Boolean {
        return context != null
    }

    /**
     * Direct table access is not offered: delete and update return -1 and insert, query and
     * getType return null without touching the DAO.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun call(method: String, arg: String?, data: Bundle?): Bundle? {
        super.call(method, arg, data)
        // callingPackage may be null, and orEmpty keeps the later validator, logging and
        // UriResolver uses non-null.
        val requestPkgName = callingPackage.orEmpty()
        Logger.info(tag, "method[$method] received for package[$requestPkgName]")
        // The validator is built with this provider's context. A rejected caller gets null rather
        // than an empty Bundle, and no DAO call is made.
        if (!get<ClientValidator> { parametersOf(context) }.isValidClient(requestPkgName)) {
            Logger.error(tag, "unknown client for digest provider, reject access!")
            return null
        }

        // Shared by all branches; delete_digest and unknown methods leave the when and return it
        // with no result key.
        val response = Bundle()
        val provider = get<SyncCursorProvider>()
        when (method) {
            "retrieve_all" -> {
                val list = ArrayList<String>()
                // Passes 0L as the timestamp to the same query that retrieve_after_timestamp uses
                // for most callers.
                for (contentEntity in provider.getDao().getUnaccessedEntities(0L)) {
                    list.add(buildJsonObject(contentEntity, requestPkgName).toString())
                }
                Logger.info(tag, "successfully retrieve ${list.size} digests")
                response.putStringArray("bundle_key_result", list.toTypedArray())
                reportReadLaunch(requestPkgName, list.size)
                return response
            }

            "retrieve_all_from_database" -> {
                // The 1L fallback applies only when data is null; a Bundle without the key gives
                // 0L from Bundle.getLong.
                val timestamp = data?.getLong("bundle_key_request") ?: 1L
                val list = ArrayList<String>()
                for (contentEntity in provider.getDao().getAllEntities(timestamp)) {
                    list.add(buildJsonObject(contentEntity, requestPkgName).toString())
                }
                Logger.info(tag, "successfully retrieve all ${list.size} digests")
                response.putStringArray("bundle_key_result", list.toTypedArray())
                reportReadLaunch(requestPkgName, list.size)
                return response
            }

            "current_size" -> {
                // This puts an Int under the same key where the list branches store a String
                // array, so the caller must read the type that matches the method.
                response.putInt("bundle_key_result", provider.getDao().countEntities())
                return response
            }

            "retrieve_after_timestamp" -> {
                // As above, the current time is used only when data is null; a Bundle without the
                // key yields 0L.
                val timestamp = data?.getLong("bundle_key_request")
                    ?: System.currentTimeMillis()
                val list = ArrayList<String>()
                // notepad reads through getUnaccessedEntitiesRobust
                if (requestPkgName == "com.huawei.notepad") {
                    Logger.info(tag, "notepad")
                    for (contentEntity in provider.getDao().getUnaccessedEntitiesRobust(timestamp)) {
                        list.add(buildJsonObject(contentEntity, requestPkgName).toString())
                    }
                } else {
                    // Every caller other than the one package matched above uses this query with
                    // the same timestamp.
                    for (contentEntity in provider.getDao().getUnaccessedEntities(timestamp)) {
                        list.add(buildJsonObject(contentEntity, requestPkgName).toString())
                    }
                }
                Logger.info(tag, "successfully retrieve ${list.size} digests after timestamp $timestamp")
                response.putStringArray("bundle_key_result", list.toTypedArray())
                reportReadLaunch(requestPkgName, list.size)
                return response
            }

            "retrieve_item" -> {
                // A missing Bundle or list becomes an empty list, so the branch returns an empty
                // array instead of failing.
                val requestIds = IntentExtraUtil.getParcelableStringArrayListExtra(
                    data,
                    "bundle_key_request"
                ) ?: ArrayList()
                val jsonArray = ArrayList<String>()
                val items = ArrayList<ContentEntity>()
                requestIds.forEach {
                    // Looks up each id with a fixed second argument of 2 and skips ids with no
                    // match, so the result can be shorter than the request but keeps its order.
                    // Unlike the other reads, this branch does not call reportReadLaunch.
                    val item = provider.getDao().getEntityByUniqueId(it, 2)
                    if (item != null) {
                        items.add(item)
                    }
                }
                items.forEach {
                    jsonArray.add(buildJsonObject(it, requestPkgName).toString())
                }
                response.putStringArray("bundle_key_result", jsonArray.toTypedArray())
                return response
            }

            "delete_digest" -> {
                val requestIds = IntentExtraUtil.getParcelableStringArrayListExtra(
                    data,
                    "bundle_key_request"
                ) ?: ArrayList()
                Logger.debug(tag, "uniqueIdList size : ${requestIds.size}")
                requestIds.forEach {
                    // A failed delete is only logged, and the loop goes on with the remaining ids.
                    if (!provider.getDao().deleteByUniqueId(it)) {
                        Logger.error(tag, "delete one digest failed!")
                    }
                }
                // Runs once after the loop, even when some deletes failed or the list was empty.
                DigestCacheCleaner.clean(IxbeToEnvironmentUtil.getAppContext())
            }

            else -> {
                Logger.error(tag, "invalid method received!")
            }
        }
        return response
    }

    /**
     * A new UriResolver is made from the calling package for each record, so the URI fields in the
     * JSON depend on who asked.
     */
    fun buildJsonObject(entity: ContentEntity, requestPkgName: String): JSONObject {
        val jsonObject = ContentEntityJsonMapper.toJson(entity)
        fillUriInfo(jsonObject, entity, UriResolver(requestPkgName))
        Logger.debug(tag, "jsonObject: $jsonObject")
        return jsonObject
    }

    fun fillUriInfo(jsonObject: JSONObject, entity: ContentEntity, urisProvider: UriResolver) {
        val thumbnailUri = urisProvider.resolveThumbnail(entity.thumbnailPath)
        val htmlPath = entity.localUrl
        val htmlTransferPath = entity.htmlPath
        // localUrl takes precedence over htmlPath when both are set. With neither set, a default
        // HtmlFileUris is used and its fields are written as they are.
        val htmlFileUris =
            if (!htmlPath.isNullOrEmpty()) {
                Logger.info(tag, "use localUrl to update uri info")
                urisProvider.resolveLocalUrl(htmlPath)
            } else if (!htmlTransferPath.isNullOrEmpty()) {
                Logger.info(tag, "use serverHtmlPath to update uri info")
                urisProvider.resolveHtmlPath(htmlTransferPath)
            } else {
                Logger.error(tag, "both localUrl and htmlPath are not valid!")
                HtmlFileUris()
            }

        // With org.json, putting a null value removes that key, so an unresolved URI is left out
        // of the JSON rather than stored as null.
        jsonObject.put("thumbnailUri", thumbnailUri)
        jsonObject.put("htmlSourceFileUri", htmlFileUris.htmlUri)
        jsonObject.put("htmlFileName", htmlFileUris.fileName)
        jsonObject.put("htmlFileParentPath", htmlFileUris.parentPath)
    }

    private val tag = "NewDigestProvider"

    /**
     * Reports only on non-eink products and only when at least one record was returned; with size
     * 0 nothing is reported. When it does report, it passes the caller package together with
     * reporter.SOURCE_READ.
     */
    fun reportReadLaunch(requestPkgName: String, size: Int) {
        if (!ProductUtils.isEinkProduct()) {
            if (size > 0) {
                reporter.reportLaunchIxbeto(requestPkgName, reporter.SOURCE_READ)
            }
        }
    }
}
