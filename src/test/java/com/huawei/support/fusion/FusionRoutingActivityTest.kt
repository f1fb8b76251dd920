package com.huawei.support.fusion

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import cloudserver.HiVisionCloudServer
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.networkmodule.grs.GrsProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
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
 * The welcome page's answer stores this app's consent only when the assistant's switch is on.
 */
@RunWith(RobolectricTestRunner::class)
class FusionRoutingActivityTest {
    @After
    fun tearDown() {
        // The routing screens stay in the app's activity list, which the next test shares.
        ActivityContainer.getInstance().finishAllActivity()
        stopKoin()
    }

    private fun forgetHosts() {
        Class.forName("app.host.HostUrlProvider").getDeclaredField("cachedGrsUrl")
            .apply { isAccessible = true }.set(null, "")
        (GrsProcess::class.java.getDeclaredField("sCachedGrsMap").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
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

    /** Destroyed while its consent dialog shows (as at a rotation), the screen takes the dialog with it. */
    @Test
    fun theConsentDialogGoesWithItsDestroyedScreen() {
        val page = Robolectric.buildActivity(FusionSubModuleDialogActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        page.destroy()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theWelcomePagesAnswerStoresThisAppsConsentOnlyWhenTheAssistantsSwitchIsOn() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val terms = GlobalContext.get().get<UserAgreementApi>()
        val declined = Robolectric.buildActivity(FusionRoutingActivity::class.java).setup().get()
        shadowOf(declined).receiveResult(shadowOf(declined).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(declined.isFinishing)
        assertFalse(terms.isTermsAgreed())

        // the consent is stored for the serving region that the route service names
        forgetHosts()
        val server = HiVisionCloudServer.start()
        System.setProperty("grs.com.huawei.scanner.HIVISION", "dra@" + System.getProperty("grs.com.huawei.scanner"))
        try {
            val agreed = Robolectric.buildActivity(FusionRoutingActivity::class.java).setup().get()
            // the assistant's welcome page turns its switch on when the user agrees there
            Settings.Secure.putString(resolver, "fusion_assistant_privacy_on", "true")
            shadowOf(agreed).receiveResult(shadowOf(agreed).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            val deadline = System.currentTimeMillis() + 10_000
            while (!terms.isTermsAgreed() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertTrue(terms.isTermsAgreed())
        } finally {
            System.clearProperty("grs.com.huawei.scanner.HIVISION")
            server.stop()
            forgetHosts()
        }
    }
}
