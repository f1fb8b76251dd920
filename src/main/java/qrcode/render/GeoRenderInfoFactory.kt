/*
 * Builds position-type RenderInfo from the data URI of a geo intent. parse picks a parser by the
 * intent's target package. The BAIDU_MAP_EXTRA package reads one location=lat,lon pair, and all
 * other packages read separate lat= and lon= values. Each value is found by regex, split on '=',
 * and turned into a hemisphere-labelled string by formatLatitude or formatLongitude. The list
 * holds a title, then longitude, then latitude.
 */
package qrcode.render

import android.content.Intent
import app.log.Logger
import app.util.StringUtil
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import qrcode.model.QrCode.RenderInfo
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * 经纬度二维码渲染bean类的实现
 */
class GeoRenderInfoFactory : RenderInfoParser {

    override fun parse(intent: Intent): RenderInfo {
        val location: Pair<String, String>
        // A null data URI becomes the text "null", which no pattern matches, so both coordinates
        // end up empty.
        val uriData = intent.data.toString()
        when {
            isBaiduMap(intent) -> {
                Logger.logInfo(TAG, "Baidu map matched.")
                location = parseBaiduLocation(uriData)
            }
            // This branch makes the same getLongitude and getLatitude calls as
            // parseDefaultLocation, so both routes give the same result.
            isAutoNaviMap(intent) -> {
                Logger.logInfo(TAG, "AutoNavi map matched.")
                val longitude = getLongitude(uriData)
                val latitude = getLatitude(uriData)
                location = Pair(longitude, latitude)
            }
            else -> {
                Logger.logInfo(TAG, "there is no map matched.")
                location = parseDefaultLocation(uriData)
            }
        }
        val longitude = location.first
        val latitude = location.second
        // The placeholder fills the first slot only when both coordinates are empty. Otherwise the
        // slot is empty and the coordinates carry the content.
        val title = if (StringUtil.isEmpty(longitude) && StringUtil.isEmpty(latitude)) {
            BaseAppUtil.getContext().getString(R.string.qr_code_get_qr_code)
        } else {
            ""
        }
        val contentList = arrayListOf(title, longitude, latitude)

        val renderInfo = RenderInfo()
        //二维码内容，响应信息
        renderInfo.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_position)
        renderInfo.iconRes = R.drawable.ic_compass
        renderInfo.typeTag = "geo"
        //将解析出来的经度纬度给填入先
        renderInfo.contentList = contentList
        return renderInfo
    }

    private fun isAutoNaviMap(intent: Intent): Boolean {
        return intent.getPackage() == AUTO_NAVI_EXTRA
    }

    private fun getLatitude(uri: String): String {
        val pattern = Pattern.compile(REGULAR_LAT)
        val patternMatcher = pattern.matcher(uri)
        var result = ""
        // find takes only the first match, and the leading \w* may pull word characters before
        // "lat=" into it, which the split on '=' then discards.
        if (patternMatcher.find()) {
            result = patternMatcher.group()
        }
        // "lat=39.9" gives ["lat", "39.9"]. No match gives [""] and returns an empty string.
        // Matches like "1-2", which the pattern admits, are not numbers and give an empty string.
        val data = result.split("=")
        if (data.size == SPLITE_SIZE) {
            return data[1].toFloatOrNull()?.let { formatLatitude(it) } ?: ""
        }
        return ""
    }

    private fun getLongitude(uri: String): String {
        val pattern = Pattern.compile(REGULAR_LON)
        val patternMatcher = pattern.matcher(uri)
        var result = ""
        if (patternMatcher.find()) {
            result = patternMatcher.group()
        }
        // Works like getLatitude: "lon=-73.9" splits to ["lon", "-73.9"] and becomes a
        // west-longitude string showing 73.9.
        val data = result.split("=")
        if (data.size == SPLITE_SIZE) {
            return data[1].toFloatOrNull()?.let { formatLongitude(it) } ?: ""
        }
        return ""
    }

    private fun parseDefaultLocation(uriData: String): Pair<String, String> {
        val longitude = getLongitude(uriData)
        val latitude = getLatitude(uriData)
        return Pair(longitude, latitude)
    }

    private fun parseBaiduLocation(uriData: String): Pair<String, String> {
        val pattern = Pattern.compile(REGULAR_BAIDU)
        val patternMatcher = pattern.matcher(uriData)
        var result = ""
        if (patternMatcher.find()) {
            result = patternMatcher.group()
        }
        // A missing match gives [""], which fails the size check, logs, and returns an empty pair.
        val data = result.split("=")
        if (data.size == SPLITE_SIZE) {
            // The Baidu value is "lat,lon". "location=39.9,116.4" gives latitude 39.9 from index 0
            // and longitude 116.4 from index 1. A malformed number is treated as no value.
            val dataLonLat = data[1].split(",")
            // A value without exactly one comma falls through to the empty pair without a log.
            if (dataLonLat.size == SPLITE_SIZE) {
                val longitude = dataLonLat[1].toFloatOrNull()?.let { formatLongitude(it) } ?: ""
                val latitude = dataLonLat[0].toFloatOrNull()?.let { formatLatitude(it) } ?: ""
                // The pair is blanked only when both parts fail, so one good coordinate is kept
                // beside an empty one.
                return if (StringUtil.isEmpty(latitude) && StringUtil.isEmpty(longitude)) {
                    Logger.error(TAG, "longitude or latitude is null")
                    Pair("", "")
                } else {
                    Pair(longitude, latitude)
                }
            }
        } else {
            Logger.error(TAG, "getBaiduLongitude longitude format error")
        }
        return Pair("", "")
    }

    /**
     * 判断是否为百度地图二维码
     */
    private fun isBaiduMap(intent: Intent): Boolean {
        return intent.getPackage() == BAIDU_MAP_EXTRA
    }

    private fun formatLatitude(floatLat: Float): String {
        // The sign picks the hemisphere, and abs keeps the shown number positive, so -33.8 gives
        // the south-latitude string with 33.8. Exactly zero falls to else and yields an empty
        // string, so a coordinate of 0 is shown as missing.
        return when {
            floatLat > 0f -> String.format(BaseAppUtil.getContext().getString(R.string.qr_code_north_latitude), floatLat.toString())
            floatLat < 0f -> String.format(BaseAppUtil.getContext().getString(R.string.qr_code_south_latitude), abs(floatLat).toString())
            else -> {
                Logger.error(TAG, "floatLon value error")
                ""
            }
        }
    }

    private fun formatLongitude(floatLon: Float): String {
        // Same rule for longitude: positive is east, negative is west with its absolute value, and
        // zero gives an empty string.
        return when {
            floatLon > 0f -> String.format(BaseAppUtil.getContext().getString(R.string.qr_code_east_longitude), floatLon.toString())
            floatLon < 0f -> String.format(BaseAppUtil.getContext().getString(R.string.qr_code_west_longitude), abs(floatLon).toString())
            else -> {
                Logger.error(TAG, "floatLon value error")
                ""
            }
        }
    }

    companion object {
        private const val TAG = "GeoQrCodeRenderInfoFactory"
        /**
         * Each pattern allows digits and sign characters in any mix before an optional decimal
         * part, so a match can still fail toFloatOrNull.
         */
        private const val REGULAR_BAIDU =
            "\\w*(location=)(\\d|-|\\+)+(\\.\\d+)?(,)(\\d|-|\\+)+(\\.\\d+)?"
        private const val REGULAR_LON = "\\w*(lon=)(\\d|-|\\+)+(\\.\\d+)?"
        private const val REGULAR_LAT = "\\w*(lat=)(\\d|-|\\+)+(\\.\\d+)?"
        private const val SPLITE_SIZE = 2
        /**
         * Package names compared with Intent.getPackage to choose the parser.
         */
        private const val BAIDU_MAP_EXTRA = "com.baidu.BaiduMap"
        private const val AUTO_NAVI_EXTRA = "com.autonavi.minimap"
    }
}
