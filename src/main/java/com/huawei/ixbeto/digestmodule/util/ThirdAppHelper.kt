package com.huawei.ixbeto.digestmodule.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.log.Logger
import com.huawei.ixbeto.digestmodule.httpconnect.ReadLaterRequest
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import java.io.File
import java.io.FileReader
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ThirdAppHelper : KoinComponent {

    private val readLaterRequestLazy: Lazy<ReadLaterRequest> = inject()

    private val readLaterRequest: ReadLaterRequest by readLaterRequestLazy

    /**
     * Checks whether the app is listed in the downloaded white list or in the bundled one.
     *
     * @param context Context.
     * @param apkName apk name.
     */
    fun isThirdAppWhitelisted(context: Context, apkName: String): Boolean {
        var isWhitelisted = false
        // The downloaded list is checked first. It must equal an entry exactly, case included,
        // while the bundled fallback must equal one of its entries, ignoring case.
        val newWhiteListPath = BaseAppUtil.getContext().filesDir.canonicalPath + "/read_later.json"
        val newFile = File(newWhiteListPath)
        if (newFile.exists()) {
            isWhitelisted = readWhiteList(newWhiteListPath)?.contains(apkName) ?: false
        }
        if (!isWhitelisted) {
            val assetsBody = FileUtil.getAssets(context, "whitelist.txt")
            isWhitelisted = assetsBody?.split(Regex("[^A-Za-z0-9_.]+"))
                ?.any { it.isNotEmpty() && it.equals(apkName, true) } ?: false
        }
        return isWhitelisted
    }

    private fun readWhiteList(path: String): List<String>? {
        // An unreadable or malformed file yields the empty list, but Gson gives null for an empty
        // file, so callers must handle null.
        var latinApps: List<String>? = listOf()
        try {
            FileReader(path).use {
                latinApps = Gson().fromJson(it, List::class.java) as List<String>?
            }
        } catch (ioException: IOException) {
            Logger.error("ThirdAppChecker", "read file error")
        } catch (jsonException: JsonSyntaxException) {
            Logger.error("ThirdAppChecker", "read json file error")
        }
        return latinApps
    }

    /**
     * Requests a new white list when more than 48 hours have passed since the last update,
     * then stores the current hour as the update time.
     */
    suspend fun updateThirdAppWhiteList() {
        // Whole hours since the epoch; a stored value of 0 (never updated) therefore always
        // triggers a fetch.
        val sysCurrentTime = System.currentTimeMillis() / (1000 * 60 * 60)
        val lastUpdateTime = PreferenceUtil.readLong("update_time", 0)
        Logger.info("ThirdAppChecker", "$sysCurrentTime, $lastUpdateTime")
        // abs() makes a clock set backwards by more than 48 hours also count as stale.
        val deltaTime = Math.abs(sysCurrentTime - lastUpdateTime)
        if (deltaTime > 48L) {
            withContext(Dispatchers.IO) {
                readLaterRequest.requestAndSaveWhiteListResult()
            }
            // Written only after the fetch returns; if it throws, the old time stays and the next
            // call retries.
            PreferenceUtil.writeLong("update_time", sysCurrentTime)
        }
    }
}
