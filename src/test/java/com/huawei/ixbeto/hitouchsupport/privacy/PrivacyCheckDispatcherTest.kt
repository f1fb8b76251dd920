package com.huawei.ixbeto.hitouchsupport.privacy

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.privacy.area.PrivacyIntentHandler
import com.huawei.ixbeto.hitouchsupport.setting.IxbeToStartActivity
import com.huawei.ixbeto.utildialog.R
import com.huawei.ixbeto.utildialog.dialog.IxbeToDialogActivity
import com.huawei.scanner.networkmodule.grs.GrsProcess
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyCheckDispatcherTest : KoinComponent {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun withoutConsentTheFirstRunPageOpens() {
        runBlocking { get<PrivacyIntentHandler>().resolveResult(app, Intent().putExtra("pkgName", "com.example")) }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(IxbeToStartActivity::class.java.name, next.component?.className)
        assertEquals("com.example", next.getStringExtra("pkgName"))
    }

    @Test
    fun offlineAfterConsentTheNoNetworkDialogOpensInsteadOfTheMainScreen() {
        System.setProperty("grs.com.huawei.scanner.HIVISION", "dra@localhost:8080")
        try {
            val consent = Bundle().apply { putBoolean("key_ixbeto_oobe_switch", true) }
            app.contentResolver.call(
                Uri.parse("content://com.huawei.ixbeto.IxbeToOobeProvider"), "updatePrivacyAgreementState", null, consent
            )
            val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(connectivity).setActiveNetworkInfo(null)

            runBlocking { get<PrivacyIntentHandler>().resolveResult(app, Intent().putExtra("pkgName", "com.example")) }
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            assertEquals(IxbeToDialogActivity::class.java.name, next.component?.className)

            // The dialog screen says the network is off; its button opens the system settings,
            // and the program's exit event closes the screen.
            val screen = Robolectric.buildActivity(IxbeToDialogActivity::class.java, next).setup()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(app.getString(R.string.internet_disconnection_oversea), shadowOf(dialog).message.toString())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).nextStartedActivity.action)
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.huawei.ixbeto.exitevent"))
            assertTrue(screen.get().isFinishing)
        } finally {
            System.clearProperty("grs.com.huawei.scanner.HIVISION")
            (GrsProcess::class.java.getDeclaredField("sCachedGrsMap").apply { isAccessible = true }
                .get(null) as MutableMap<*, *>).clear()
        }
    }
}
