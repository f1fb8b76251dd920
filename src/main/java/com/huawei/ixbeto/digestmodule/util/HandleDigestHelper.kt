/*
 * Turns favourites handed over in an Intent into stored digest entries and deletes them again.
 * saveFavoritesDigest reads the "favorites" bundle, fills a ContentEntity, labels it with the
 * calling app's name and passes it to insertDigest. insertDigest records the entry in the cache,
 * then writes it to the database off the main thread. Deletion goes by uniqueId alone.
 */
package com.huawei.ixbeto.digestmodule.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.huawei.hag.abilitykit.proguard.DigestCache
import com.huawei.hag.abilitykit.proguard.FontScaleUtil
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.ReadLaterItem
import com.huawei.ixbeto.hitouchcommon.common.util.Encrypt.getSHA256String
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil.getBundleExtra
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil.getParcelableStringExtra
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class HandleDigestHelper : KoinComponent {

    private val database: SyncCursorProvider = get()
    private val cacheLazy: Lazy<DigestCache> = inject()

    fun getCache(): DigestCache {
        return cacheLazy.value
    }

    /**
     * Catches NameNotFoundException, so an uninstalled or unknown package gives an empty string.
     */
    fun getAppLabel(context: Context, packageName: String): String {
        val packageManager = context.packageManager
        var appName = ""
        try {
            val applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            appName = packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return appName
    }

    /**
     * origin chooses the type sent to the cache: "1" for true, "2" for false. The cache record
     * runs on the caller's dispatcher before the insert, so it stays even if the insert fails.
     * Only the DAO insert moves to Dispatchers.IO, and its Long result is returned.
     */
    suspend fun insertDigest(item: ContentEntity, origin: Boolean): Long {
        val type = if (origin) "1" else "2"
        getCache().record(item.source ?: "", item.category ?: "0", type)
        return withContext(Dispatchers.IO) {
            database.getDao().insert(item)
        }
    }

    /**
     * Does nothing when the item or its uniqueId is null; otherwise deletes on Dispatchers.IO and
     * logs the DAO's result.
     */
    suspend fun deleteFavoritesDigest(readLaterItem: ReadLaterItem?) {
        withContext(Dispatchers.IO) {
            readLaterItem?.uniqueId?.let {
                database.getDao().deleteByUniqueId(it).run {
                    Logger.i("HandleDigestHelper", "delete digest $this")
                }
            }
        }
    }

    suspend fun saveFavoritesDigest(context: Context, intentInfo: Intent) {
        // Without a "favorites" bundle nothing is saved.
        val favorites: Bundle = getBundleExtra(intentInfo, "favorites") ?: return
        val callingPackageName = getParcelableStringExtra(favorites, "callingPackageName", "")
        val info = ContentEntity()
        info.run {
            targetAction = getParcelableStringExtra(favorites, "targetAction", "")
            targetComponent = getParcelableStringExtra(favorites, "targetComponent", "")
            deeplinkInfo = getParcelableStringExtra(favorites, "targetDeepLink", "")
            originUrl = getParcelableStringExtra(favorites, "targetUrl", "")
            targetData = getParcelableStringExtra(favorites, "targetData", "")
            extra = getParcelableStringExtra(favorites, "targetExtra", "")
            title = getParcelableStringExtra(favorites, "targetTitle", "")
            description = getParcelableStringExtra(favorites, "targetDescription", "")
            imageUri = getParcelableStringExtra(favorites, "targetImage", "")
            // Bundle.getInt gives 0 when "favoritesList" is absent, so category becomes "0".
            favorites.getInt("favoritesList").toString().also { category = it }
            reserved = getParcelableStringExtra(favorites, "reserved", "")
            sourceType = "third"
            source = callingPackageName
            comeFrom = getAppLabel(context, callingPackageName ?: "")
            // Hashes the keyed title, description, package name and fixed sourceType, so saving
            // the same title and description from one app again gives the same uniqueId.
            uniqueId = getSHA256String(FontScaleUtil.toKey(title) + description + callingPackageName + sourceType)
        }
        insertDigest(info, true).run {
            Logger.i("HandleDigestHelper", "insertDigest done, $this")
        }
    }
}
