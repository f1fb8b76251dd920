package app.shopping.state.api

import cloudserver.HiVisionCloudServer
import com.google.gson.Gson
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

/**
 * The shopping assistant query: the request body with a picture is POSTed as JSON through the network
 * kit to the HiVision server (the stand-in on this machine), whose answer is read back as the result.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingAssistantQueryTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun queryPostsThePictureAndReadsTheAnswer() {
        val picture = ByteArrayOutputStream().also {
            ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it)
        }
        val body = ShoppingAssistantRequestBody(photo = Base64.getEncoder().encodeToString(picture.toByteArray()))
        val server = HiVisionCloudServer.start()
        try {
            val api = HwNetWorkApi.createApi(ShoppingAssistantApi::class.java, "https://localhost:${server.port}")!!
            val json = RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(body))

            val result = api.queryAssistant(mapOf("x-trace" to body.traceId), json).execute().body!!

            assertEquals("0", result.code)
            assertEquals("40x30", result.desc)
            assertEquals("shopAssistant", result.category)
            assertEquals(body.traceId, result.transactionId)
        } finally {
            server.stop()
        }
    }
}
