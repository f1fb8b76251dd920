/*
 * Fetches a script or other text resource by URL and returns its body text, or null on any
 * failure.
 */
package app.galledex

import app.log.Logger
import com.huawei.scanner.networkmodule.network.HwDownloadApi
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import java.io.IOException
import org.apache.commons.io.FilenameUtils

class JsDownloader {

    /**
     * Returns null when the API or response is missing, or when any exception is caught.
     */
    fun download(url: String): String? {
        try {
            val downloadApi = HwNetWorkApi.createDownloadApi(HwDownloadApi::class.java)
            val response = downloadApi?.download(url)?.execute()

            return response?.body
        } catch (e: IOException) {
            // Logs only the file name from the URL, and adds the exception message only when the
            // logger allows it.
            Logger.error("GalleDex", "download failed for "
                    + FilenameUtils.getName(url) + " "
                    + if (Logger.instance.isLoggable()) e.message else ""
            )
        } catch (t: Throwable) {
            Logger.error("GalleDex", "download error http exception.")
        }

        return null
    }
}
