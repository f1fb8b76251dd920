package com.huawei.scanner.basicmodule.activity

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity
import com.huawei.scanner.basicmodule.util.activity.ExitHelper
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The container activities on BaseContainerActivity / BaseActivity: tracked by ActivityContainer
 * while alive, and finished, as ExitAndFusionStatusObserveActivity is, by the local
 * "com.huawei.ixbeto.auto.exit" broadcast that ExitHelper registers; on the started application,
 * through its Koin graph.
 */
@RunWith(RobolectricTestRunner::class)
class ContainerActivityExitTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun exitBroadcastFinishesTheActivityAndDestroyUntracksIt() {
        val controller = Robolectric.buildActivity(ContainerActivity::class.java).setup()
        val activity = controller.get()
        assertSame(activity, ActivityContainer.getInstance().getTopActivity())
        assertFalse(activity.isFinishing)
        val observer = Robolectric.buildActivity(ExitAndFusionStatusObserveActivity::class.java).setup().get()

        LocalBroadcastManager.getInstance(activity)
            .sendBroadcastSync(Intent(ExitHelper.COM_HUAWEI_IXBETO_AUTO_EXIT))

        assertTrue(activity.isFinishing)
        assertTrue(observer.isFinishing)
        controller.pause().stop().destroy()
        assertNull(ActivityContainer.getInstance().getTopActivity())
    }
}
