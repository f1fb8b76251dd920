package com.huawei.scanner.basicmodule.util.activity

import android.content.Intent
import com.huawei.scanner.basicmodule.activity.ContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * BaseActivity registers the "com.huawei.vassistant.privacystatement_changed" receiver while it
 * lives; the broadcast refreshes the fusion switch status through the app's Koin bindings.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacyStatementReceiverTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun receiversForAction(): Int {
        val app = RuntimeEnvironment.getApplication()
        return shadowOf(app).registeredReceivers.count {
            it.intentFilter.hasAction(FusionSwitchStatusReceiverHelper.COM_HUAWEI_VASSISTANF_PRIVACYSTATEMENT_CHANGED)
        }
    }

    @Test
    fun receiverLivesWithTheActivityAndHandlesTheBroadcast() {
        val controller = Robolectric.buildActivity(ContainerActivity::class.java).setup()
        assertEquals(1, receiversForAction())

        controller.get().sendBroadcast(
            Intent(FusionSwitchStatusReceiverHelper.COM_HUAWEI_VASSISTANF_PRIVACYSTATEMENT_CHANGED))
        ShadowLooper.idleMainLooper()

        controller.pause().stop().destroy()
        assertEquals(0, receiversForAction())
    }
}
