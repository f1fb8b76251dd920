/*
 * Maps a scan-result intent to the render info shown for one code type.
 */
package qrcode.render

import android.content.Intent
import qrcode.model.QrCode

interface RenderInfoParser {
    fun parse(intent: Intent): QrCode.RenderInfo
}
