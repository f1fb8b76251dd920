package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cloudserver.HiVisionCloudServer
import com.huawei.hag.abilitykit.proguard.HotWordSelectionHelper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/**
 * The hot word chip's lookup, as the chip toolbar module makes it: the word goes to the cloud's
 * product query (the stand-in on this machine) and the first product found becomes the card data
 * that the chip's "buy" entry opens.
 */
@RunWith(RobolectricTestRunner::class)
class HotWordChipTest {
    private val products = File.createTempFile("tkl", ".json").apply {
        writeText("""{"products":[{"id":"7","title":"Red shoes","priceUnit":"$","hotWord":"#Shoes#",""" +
            """"appPackage":"com.example.shop","deepLink":"shop://item/7","webUrl":"https://shop.example/7"}]}""")
    }

    @After
    fun tearDown() {
        System.clearProperty("cloud.tkl.products")
        products.delete()
    }

    @Test
    fun aHotWordChipLooksUpItsProductInTheCloud() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        System.setProperty("cloud.tkl.products", products.path)
        val helper = GlobalContext.get().get<HotWordSelectionHelper> { parametersOf(app) }
        val server = HiVisionCloudServer.start()
        val (found, unknown) = try {
            runBlocking { helper.queryData("#Shoes#") to helper.queryData("#Hats#") }
        } finally {
            server.stop()
        }
        assertEquals("Red shoes", found!!.title)
        assertEquals("com.example.shop", found.appPackage)
        assertEquals("shop://item/7", found.deepLinkUrl)
        assertEquals("https://shop.example/7", found.webUrl)
        // a word with no product gives an empty card, which the chip can't open
        assertEquals("", unknown!!.title)
        assertEquals("", unknown.webUrl)
    }
}
