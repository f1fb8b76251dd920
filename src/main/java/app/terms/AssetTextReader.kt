/*
 * Loads a UTF-8 text asset into one string. readAssetText opens the asset stream and wraps it in
 * two readers. Its finally block always hands all three to closeQuietly, which closes each one
 * separately, so a failed close does not skip the others. Missing files and read errors are only
 * logged, and the caller gets an empty string.
 */
package app.terms

import android.content.Context
import android.content.res.AssetManager
import app.log.Logger
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object AssetTextReader {

    // Reads a text asset; returns an empty string when it cannot be read
    @JvmStatic
    fun readAssetText(context: Context?, fileName: String?): String? {
        // Starting as an empty string means a null context, a null name or a failed read all
        // return "" rather than null.
        var resultText: String? = ""
        if (context != null && fileName != null) {
            val am: AssetManager = context.assets
            var stream: InputStream? = null
            var streamReader: InputStreamReader? = null
            var reader: BufferedReader? = null
            try {
                stream = am.open(fileName)
                streamReader = InputStreamReader(stream, "utf-8")
                reader = BufferedReader(streamReader)
                // 1024 is only the starting capacity; the builder grows for longer files.
                val buf = StringBuilder(1024)
                var line: String?
                while (reader.readLine().also { line = it } !=null) {
                    // Lines that open a style block are left out
                    if (!line!!.contains("<style")) {
                        buf.append(line)
                        // Lines are rejoined with the platform separator, so the last line gains
                        // one even if the file did not end with a newline.
                        buf.append(System.lineSeparator())
                    }
                }
                // Set only after the whole file is read, so an error partway through discards the
                // partial text.
                resultText = buf.toString()
            } catch (fileNotFoundException: FileNotFoundException) {
                Logger.error("TermsCommonUtil", "FileNotFoundException!")
            } catch (ioException: IOException) {
                Logger.error("TermsCommonUtil", "IOException!")
            } finally {
                closeQuietly(reader, streamReader, stream)
            }
        }
        return resultText
    }

    /**
     * Closing the BufferedReader also closes the streams it wraps, so the later calls close
     * streams that are already closed.
     */
    private fun closeQuietly(reader: BufferedReader?, streamReader: InputStreamReader?, stream: InputStream?) {
        if (reader != null) {
            try {
                reader.close()
            } catch (ioException: IOException) {
                Logger.error("TermsCommonUtil", "reader.close IOException!")
            }
        }
        if (streamReader != null) {
            try {
                streamReader.close()
            } catch (ioException: IOException) {
                Logger.error("TermsCommonUtil", "streamReader.close IOException!")
            }
        }
        if (stream != null) {
            try {
                stream.close()
            } catch (ioException: IOException) {
                Logger.error("TermsCommonUtil", "stream.close IOException!")
            }
        }
    }
}
