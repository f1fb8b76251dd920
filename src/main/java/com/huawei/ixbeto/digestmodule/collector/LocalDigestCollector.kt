/*
 * Turns either a ContentEntity or a DigestData into a stored digest entity and pushes it through
 * HiBoardManager. Coroutines run on a main-thread scope, and database and generator work is moved
 * to the IO dispatcher. Each path first derives a key: the entity's uniqueId, or a SHA-256 of
 * title, description and package name. A blank key stops it; otherwise any entity already stored
 * under that key is pushed again. It then runs the generator chosen by DigestGeneratorFactory and,
 * if it yields an entity, saves and pushes it.
 */
package com.huawei.ixbeto.digestmodule.collector

import android.content.Context
import com.huawei.hag.abilitykit.proguard.DigestAvailability
import com.huawei.hag.abilitykit.proguard.DigestCollector
import com.huawei.hag.abilitykit.proguard.DigestGeneratorFactory
import com.huawei.hag.abilitykit.proguard.DigestStatistics
import com.huawei.hag.abilitykit.proguard.FontScaleUtil
import com.huawei.hag.abilitykit.proguard.HiBoardManager
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.ixbeto.hitouchcommon.common.util.Encrypt
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LocalDigestCollector : DigestCollector, KoinComponent {

    companion object {
        private const val TAG = "LocalDigestCollector"
    }

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Resolved through Koin on first use, so a SyncCursorProvider must be registered before any
     * collect call reaches the database.
     */
    private val databaseHelper by lazy {
        get<SyncCursorProvider>().getDao()
    }

    override fun isAvailable(context: Context) = DigestAvailability.isAvailable(context)

    override fun collect(contentEntity: ContentEntity) {
        scope.launch {
            Logger.info(com.huawei.ixbeto.digestmodule.collector.LocalDigestCollector.Companion.TAG, "collectForWeibo")
            val uniqueId = contentEntity.uniqueId
            if (uniqueId.isBlank()) {
                return@launch
            }
            // The lookup runs before generation and doesn't end it, so an already stored digest is
            // re-sent and a newly generated one may also be saved and sent.
            sendToHiBoard(uniqueId);
            // A null source becomes an empty package name; if the factory or generator returns
            // null, nothing is saved or sent beyond the earlier re-send.
            val digestData = DigestData(packageName = contentEntity.source ?: "")
            val digestGenerator = DigestGeneratorFactory.create(digestData)
            val generatedEntity = withContext(Dispatchers.IO) {
                digestGenerator?.generateFrom(contentEntity)
            }
            generatedEntity?.let {
                realCollect(it)
            }
        }
    }

    override fun collect(data: DigestData) {
        scope.launch {
            // The key is built from the concatenated fields with no separator, so title "ab" with
            // description "c" gives the same key as title "a" with description "bc", given the
            // same package name.
            val key = computeDigestKey(data)
            if (key.isBlank()) {
                return@launch
            }
            sendToHiBoard(key)
            val digestGenerator = DigestGeneratorFactory.create(data)
            val contentEntity = withContext(Dispatchers.IO) {
                digestGenerator?.generate(data)
            }
            contentEntity?.let {
                realCollect(it)
            }
        }
    }

    private suspend fun sendToHiBoard(uniqueId: String) {
        withContext(Dispatchers.IO) {
            val contentEntity = withContext(Dispatchers.IO) {
                databaseHelper.getEntityByUniqueId(
                    uniqueId,
                    2
                )
            }
            if (contentEntity != null) {
                Logger.info(com.huawei.ixbeto.digestmodule.collector.LocalDigestCollector.Companion.TAG, "digest existed!")
                sendEntityToHiBoard(contentEntity)
            }
        }
    }

    private suspend fun realCollect(contentEntity: ContentEntity) {
        // The entity is inserted before it is pushed; both steps run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            saveToDatabase(contentEntity)
            sendEntityToHiBoard(contentEntity)
        }
    }

    private fun computeDigestKey(digestData: DigestData): String =
        Encrypt.getSHA256String(FontScaleUtil.toKey(digestData.title + digestData.description + digestData.packageName))

    private fun saveToDatabase(contentEntity: ContentEntity) =
        databaseHelper.insert(contentEntity)

    private fun sendEntityToHiBoard(contentEntity: ContentEntity) {
        // Pushing happens only when this version check passes, but the statistics report below
        // runs in every case.
        if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            Logger.info(com.huawei.ixbeto.digestmodule.collector.LocalDigestCollector.Companion.TAG, "send digest to HiBoard")
            HiBoardManager.getInstance().addEntity(contentEntity)
            // A non-empty localUrl wins over htmlPath; with neither set, the entity is still added
            // but only a warning is logged.
            when {
                contentEntity.localUrl.isNullOrEmpty().not() -> {
                    HiBoardManager.getInstance().sendLocalUrl(contentEntity)
                }
                contentEntity.htmlPath.isNullOrEmpty().not() -> {
                    HiBoardManager.getInstance().sendHtmlPath(contentEntity)
                }
                else -> {
                    Logger.warn(com.huawei.ixbeto.digestmodule.collector.LocalDigestCollector.Companion.TAG, "send digest to HiBoard not ready")
                }
            }
            // The thumbnail is sent on its own, whichever branch above was taken.
            if (contentEntity.thumbnailPath.isNullOrEmpty().not()) {
                HiBoardManager.getInstance().sendThumbnail(contentEntity.thumbnailPath)
            }
        }
        DigestStatistics.report(
            1,
            1,
            contentEntity.uniqueId
        )
    }
}
