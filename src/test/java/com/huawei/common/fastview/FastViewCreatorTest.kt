package com.huawei.common.fastview

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.huawei.fastengine.fastview.FastView
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/**
 * A quick-app card: FastViewCreator (fastViewModule) downloads the card's template and has the
 * quick-app engine render it with the card's data, at the 360 dp base width.
 */
@RunWith(RobolectricTestRunner::class)
class FastViewCreatorTest {
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/card.js") { exchange ->
            val body = "export default { template: '<text>{{price}}</text>' }".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
    }

    @Test
    fun theDownloadedTemplateIsRenderedWithTheCardsData() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val creator = GlobalContext.get().get<FastViewCreator>()
        val base = "http://localhost:${server.address.port}"

        val view = runBlocking { creator.createFastView(activity, "$base/card.js", "{\"price\":\"9.90\"}") } as FastView

        val card = view.getChildAt(0) as TextView
        assertEquals(activity.packageName + "\n{\"price\":\"9.90\"}", card.text.toString())
        assertEquals((FastViewCreator.BASE_WIDTH * activity.resources.displayMetrics.density).toInt(), card.layoutParams.width)
        // A template that can't be had gives no card.
        assertNull(runBlocking { creator.createFastView(activity, "$base/missing.js", "{}") })
    }
}
