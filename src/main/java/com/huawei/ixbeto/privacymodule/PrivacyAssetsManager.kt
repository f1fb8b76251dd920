/*
 * Builds the asset path of a localized file by probing asset folders named after the device
 * locale. getLocalizedFilePath calls findLocaleFolder up to three times with different country
 * values, each probe listing a folder through hasFileInFolder, and falls back to "en" when no
 * probe finds the file.
 */
package com.huawei.ixbeto.privacymodule

import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils

import app.log.Logger
import app.privacy.locale.LanguageCountryResolver

import java.io.IOException
import java.util.Locale

internal class PrivacyAssetsManager(val context: Context) {
    private val assetManager: AssetManager by lazy {
        context.assets
    }

    /**
     * find locale folder's name Priority: language_country > language > default
     */
    private fun findLocaleFolder(
        assetPath: String,
        fileName: String,
        country: String? = null
    ): String {
        // Lowercased with Locale.ENGLISH so casing does not depend on the device locale; a
        // non-null country argument replaces the device country.
        val language = Locale.getDefault().language.lowercase(Locale.ENGLISH)
        val country = country ?: Locale.getDefault().country.lowercase(Locale.ENGLISH)
        val languageCountryFolderName = LanguageCountryResolver().getLocaleTag(language, country)
        return when {
            // assetPath is joined to the folder name with no separator, so fileDir must end with
            // one.
            hasFileInFolder(assetPath + languageCountryFolderName, fileName) ->
                languageCountryFolderName
            hasFileInFolder(assetPath + language, fileName) -> language
            else -> {
                Logger.logInfo(TAG, "folderName is empty")
                ""
            }
        }
    }

    /**
     * 获取本地化所在文件路径
     */
    fun getLocalizedFilePath(fileDir: String, fileName: String): String {
        // An empty fileName returns "" without any asset probing.
        if (TextUtils.isEmpty(fileName)) {
            return ""
        }
        // 尝试1：找到有的最佳匹配资产目录
        var folderName = findLocaleFolder(fileDir, fileName)
        // 尝试2：尝试寻找默认国家下的语言目录
        if (TextUtils.isEmpty(folderName)) {
            folderName = findLocaleFolder(fileDir, fileName, LanguageCountryResolver().getDefaultCountry())
        }
        // 尝试3：如果还是空的，找到只有语言的目录
        if (TextUtils.isEmpty(folderName)) {
            folderName = findLocaleFolder(fileDir, fileName, "")
        }
        // 最终兜底：强制英语
        folderName = folderName.takeIf { it.isNotEmpty() } ?: "en"
        // For example, fileDir "privacy/" and fileName "terms.html" with no matching folder give
        // "privacy/en/terms.html".
        return fileDir + folderName + "/" + fileName
    }

    private fun hasFileInFolder(assetPath: String, fileName: String): Boolean {
        // assets 异常返回空是正常处理
        return (@Suppress("PrintStackTrace", "TooGenericExceptionCaught") try {
            // A null listing counts as the file being absent, just as an IOException does.
            assetManager.list(assetPath)?.contains(fileName) ?: false
        } catch (e: IOException) {
            Logger.error(TAG, "IOException!")
            false
        })
    }

    companion object {
        private const val TAG = "PrivacyAssetsManager"
    }
}
