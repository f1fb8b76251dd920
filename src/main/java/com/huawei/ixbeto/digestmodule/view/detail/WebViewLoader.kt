/*
 * Decides what a read-later detail view shows for an item: a remote page, a local html file
 * checked against a SHA-256 digest, a network error page or a no-result page. loadItem chooses the
 * branch. loadLocalView finds the file on disk, renaming it to end in .html if needed.
 * loadLocalWebView hashes the file's content, then fetches the expected digest on the IO
 * dispatcher inside a launch on the injected UI scope. Every outcome is reported through the
 * readLaterDetailView contract.
 */
package com.huawei.ixbeto.digestmodule.view.detail

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ReadLaterDetailViewContract
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.ixbeto.digestmodule.model.ReadLaterItem
import com.huawei.ixbeto.hitouchcommon.common.util.Encrypt
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.File
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class WebViewLoader(private val readLaterDetailView: ReadLaterDetailViewContract) : KoinComponent {

    /**
     * Injected under the "Coroutine_Scope_Ui" qualifier. loadLocalWebView launches here, so its
     * view calls run in this scope once the IO lookup returns.
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val database: SyncCursorProvider = get()

    /**
     * Returns the htmlDigest of the row found by uniqueId with code 2, or null when there is none,
     * and keeps the query on Dispatchers.IO.
     */
    private suspend fun getSha256ValueFromDatabase(uniqueId: String): String? {
        return withContext(Dispatchers.IO) {
            database.getDao().getEntityByUniqueId(uniqueId, 2)?.htmlDigest
        }
    }

    fun loadItem(item: ReadLaterItem) {
        val netUrl = item.targetUrl ?: ""
        val localUrl = if (item.targetLocalUrl.isNullOrBlank()) {
            item.htmlLocalPath
        } else {
            item.targetLocalUrl
        } ?: ""
        val isNetUrlValid: Boolean = netUrl.isNotBlank() &&
            NetworkUtil.isNetworkAvailable(BaseAppUtil.getContext())
        val isLocalUrlValid: Boolean = localUrl.startsWith("file:///", true) ||
            localUrl.startsWith("/storage", true)
        val isNetworkInvalidAndLocalUrlInvalid: Boolean =
            !NetworkUtil.isNetworkAvailable(BaseAppUtil.getContext()) && !isLocalUrlValid

        Logger.debug("WebViewLoader", item.toString())
        // Branch order matters. A non-blank net URL with network available wins even when a local
        // file exists. The error page appears only when offline with no valid local URL. Being
        // online with a blank net URL and no valid local URL gives no-result.
        when {
            isNetUrlValid -> {
                Logger.info("WebViewLoader", "isNetUrlValidAndNetworkAvailable")
                loadUrlView(netUrl)
            }
            isLocalUrlValid -> {
                Logger.info("WebViewLoader", "isLocalUrlValid")
                loadLocalView(item)
            }
            isNetworkInvalidAndLocalUrlInvalid -> {
                Logger.info("WebViewLoader", "isNetworkInvalidAndLocalUrlInvalid")
                readLaterDetailView.showNetworkErrorPage()
            }
            else -> {
                Logger.debug("WebViewLoader", "localUrl = $localUrl")
                readLaterDetailView.showNoResultPage()
            }
        }
    }

    private fun loadLocalView(item: ReadLaterItem) {
        val targetLocalUrl = if (item.htmlLocalPath.isNullOrBlank()) {
            item.targetLocalUrl
        } else {
            item.htmlLocalPath
        }
        val fileName = targetLocalUrl?.removePrefix("file:///") ?: ""
        val localFileName = if (fileName.endsWith(".html")) {
            fileName
        } else {
            "$fileName.html"
        }
        if (FileUtil.checkFileExist(localFileName)) {
            Logger.info("WebViewLoader", "loadLocalView: localFileName exist")
            loadLocalWebView(item, localFileName, false)
        } else if (FileUtil.checkFileExist(fileName)) {
            File(fileName).renameTo(File(localFileName))
            Logger.info("WebViewLoader", "loadLocalView: localFileWithoutPrefix exist")
            loadLocalWebView(item, localFileName, false)
        } else {
            Logger.error("WebViewLoader", "loadLocalView: local file lost")
            readLaterDetailView.showNoResultPage()
        }
    }

    private fun loadLocalWebView(
        item: ReadLaterItem,
        localFileName: String,
        ignoreSha256: Boolean
    ) {
        Logger.debug("WebViewLoader", "loadLocalWebView: $localFileName")
        // A null read becomes an empty byte array, so the digest of an empty string is what gets
        // compared.
        val content = String(FileUtil.readFile(localFileName) ?: ByteArray(0), StandardCharsets.UTF_8)
        // Hashed on the calling thread, before the coroutine starts.
        val currentSha256 = Encrypt.getSHA256String(content)
        uiScope.launch {
            // Prefer the checksum in the database, fall back to the one carried by the item
            val expected = getSha256ValueFromDatabase(item.uniqueId ?: "").takeIf { !it.isNullOrBlank() }
                ?: item.htmlSha256Content
            // Every call in this class passes false for ignoreSha256, so showing the page needs a
            // digest match. A null expected value never matches.
            if (currentSha256 == expected || ignoreSha256) {
                Logger.info("WebViewLoader", "match sha256, then show local webpage")
                readLaterDetailView.showWebViewPage("file:///$localFileName")
            } else {
                Logger.error("WebViewLoader", "sha256 not match")
                readLaterDetailView.showNoResultPage()
            }
        }
    }

    fun loadUrlView(netUrl: String) {
        Logger.info("WebViewLoader", "loadUrlView")
        // This is a plain prefix check, so "https" URLs pass too. Anything else shows the
        // no-result page.
        if (netUrl.startsWith("http")) {
            readLaterDetailView.showWebViewPage(netUrl)
        } else {
            readLaterDetailView.showNoResultPage()
        }
    }
}
