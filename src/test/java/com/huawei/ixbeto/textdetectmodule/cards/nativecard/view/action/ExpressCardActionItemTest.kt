package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.huawei.hag.abilitykit.proguard.ActionStatistics
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The express card's "track" button: a tap adds the parcel to the express ability through the
 * action adapter, and the button shows the answer; this device has no express ability (type 1),
 * so the add fails and the button asks to retry.
 */
@RunWith(RobolectricTestRunner::class)
class ExpressCardActionItemTest {
    // the text detect module's definitions that the item resolves (textDetectModule isn't built yet)
    private val cardModule = module {
        factory { (context: Context) -> ActionStatistics(context) }
        factory { NativeCardReporter() }
    }

    @Before
    fun setUp() {
        loadKoinModules(cardModule)
    }

    @After
    fun tearDown() {
        unloadKoinModules(cardModule)
    }

    @Test
    fun failedAddShowsRetryText() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The device's data service (where the ability switches are kept) is installed.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.nb.service" })
        val data = ExpressNativeCardData().apply {
            company = "中通快递"
            number = "7500123"
            collectFlag = true
        }
        val button = ExpressCardActionItem(context, data).getView().findViewById<TextView>(R.id.button_collect)
        assertEquals("跟踪快递", button.text.toString())

        button.performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (button.text.toString() == "跟踪快递" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("添加失败，请稍后重试", button.text.toString())
    }
}
