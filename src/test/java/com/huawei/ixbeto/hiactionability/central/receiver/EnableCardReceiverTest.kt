package com.huawei.ixbeto.hiactionability.central.receiver

import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A card switch of the action service (action com.huawei.hiaction.enablecard, found through the
 * manifest): its body ({"oper","type"}) is kept for the action server, merged by type with the
 * switches kept before; the express switch (comm_enable_1) also goes on to the recommendation and
 * content-sensor apps, also when its type and value are missing; a switch without a type is kept
 * nowhere.
 */
@RunWith(RobolectricTestRunner::class)
class EnableCardReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun pending() = HiActionSettings.getProperty(app, "disable_server_cache", "")

    private fun enableCard(key: String) = Intent("com.huawei.hiaction.enablecard").putExtra("key", key)

    @Test
    fun switchesAreKeptForTheActionServerMergedByType() {
        app.sendBroadcast(enableCard("comm_enable_2").putExtra("type", 2).putExtra("enable", 0))
        shadowOf(Looper.getMainLooper()).idle()
        app.sendBroadcast(enableCard("comm_enable_3").putExtra("type", 3).putExtra("enable", 0))
        shadowOf(Looper.getMainLooper()).idle()
        app.sendBroadcast(enableCard("comm_enable_2").putExtra("type", 2).putExtra("enable", 1))
        shadowOf(Looper.getMainLooper()).idle()
        app.sendBroadcast(enableCard("comm_enable_4").putExtra("enable", 1))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("""{"bodyArray":[{"oper":"on","type":2},{"oper":"off","type":3}]}""", pending())
    }

    @Test
    fun theExpressSwitchGoesOnToTheTwoApps() {
        val sent = mutableListOf<String?>()
        val context = object : ContextWrapper(app) {
            override fun sendBroadcast(intent: Intent) {
                sent.add(intent.`package`)
            }
        }
        EnableCardReceiver().onReceive(context, enableCard("comm_enable_1"))

        assertEquals(listOf("com.huawei.recsys", "com.huawei.contentsensor"), sent)
        assertEquals("", pending())
    }
}
