package qrcode.render

import android.content.Intent
import android.net.Uri
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrCodeRenderTest {
    @Test
    fun wifiAndUrlCodesBecomeTheirRenderInfo() {
        val wifi = Intent().putExtra("qrcodetype", "WIFI").putExtra("subcontent", "Home")
            .putExtra("result_content", "Home;secret;WPA")
        val wifiInfo = WifiParser().parse(wifi)
        assertEquals("wlan", wifiInfo.typeTag)
        assertEquals("Wi-Fi", wifiInfo.type)
        assertEquals(listOf("", "Network: Home", "Security: WPA"), wifiInfo.contentList)

        val url = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"))
            .putExtra("qrcodetype", "URI").putExtra("subcontent", "example.org")
        val urlInfo = UrlParser(url.data.toString()).parse(url)
        assertEquals("url", urlInfo.typeTag)
        assertEquals("Web address", urlInfo.type)
        assertEquals(listOf("https://example.org/a", "", ""), urlInfo.contentList)
    }

    /** A network name and password with a semicolon keep their fields through the text form. */
    @Test
    fun aWifiNameAndPasswordWithASemicolonKeepTheirFields() {
        val cafe = WifiDataInfo("Cafe;Bar", "se;cret", "WPA", false)
        val wifi = Intent().putExtra("qrcodetype", "WIFI").putExtra("result_content", cafe)
        assertEquals(listOf("", "Network: Cafe;Bar", "Security: WPA"), WifiParser().parse(wifi).contentList)
        val read = WifiDataInfo.transStringToDataInfo(WifiDataInfo.transDataInfoToString(cafe))
        assertEquals(listOf("Cafe;Bar", "se;cret", "WPA"), listOf(read.ssid, read.password, read.security))
    }

    /** A place code whose latitude is written with dashes (degrees-minutes-seconds) still shows its longitude. */
    @Test
    fun aPlaceWithADashedLatitudeStillShowsItsLongitude() {
        val geo = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?lat=39-54-23&lon=116.4"))
        assertEquals(listOf("", "116.4\u00b0 E", ""), GeoRenderInfoFactory().parse(geo).contentList)
    }
}
