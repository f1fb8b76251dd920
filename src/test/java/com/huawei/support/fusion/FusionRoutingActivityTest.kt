package com.huawei.support.fusion

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The fusion assistant's entry: with no consent of this app withdrawn it opens the assistant's
 * welcome page; once the assistant's consent is on and this app's own is off, it asks again in
 * this app's consent dialog, where Cancel stores nothing and the positive button stores the consent.
 */
@RunWith(RobolectricTestRunner::class)
class FusionRoutingActivityTest {
    @After
    fun tearDown() {
        // The routing screens stay in the app's activity list, which the next test shares.
        ActivityContainer.getInstance().finishAllActivity()
        stopKoin()
    }

    private fun consentDialog(): Pair<FusionSubModuleDialogActivity, AlertDialog> {
        val routing = Robolectric.buildActivity(FusionRoutingActivity::class.java).setup().get()
        val next = shadowOf(routing).nextStartedActivityForResult
        assertEquals(FusionSubModuleDialogActivity::class.java.name, next.intent.component!!.className)
        val page = Robolectric.buildActivity(FusionSubModuleDialogActivity::class.java, next.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun routingOpensTheWelcomePageOrAsksForThisAppsConsent() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val welcome = Robolectric.buildActivity(FusionRoutingActivity::class.java).setup().get()
        val page = shadowOf(welcome).nextStartedActivityForResult
        assertEquals("com.huawei.vassistant.LAUNCHER_PERMISSION_OUTSIDE", page.intent.action)
        assertEquals("com.huawei.vassistant", page.intent.`package`)
        assertEquals("assistant", Settings.Secure.getString(resolver, "fusion_assistant_privacy_page_type"))

        Settings.Secure.putString(resolver, "fusion_assistant_privacy_on", "true")
        Settings.Secure.putString(resolver, "fusion_assistant_privacy_ixbeto", "false")
        val (declined, cancel) = consentDialog()
        assertEquals("assistantReauthorize", Settings.Secure.getString(resolver, "fusion_assistant_privacy_page_type"))
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(declined.isFinishing)
        assertEquals("false", Settings.Secure.getString(resolver, "fusion_assistant_privacy_ixbeto"))

        val (agreed, agree) = consentDialog()
        agree.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(agreed.isFinishing)
        assertEquals("true", Settings.Secure.getString(resolver, "fusion_assistant_privacy_ixbeto"))
    }
}
