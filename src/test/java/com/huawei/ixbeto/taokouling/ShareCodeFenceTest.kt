package com.huawei.ixbeto.taokouling

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cloudserver.HiVisionCloudServer
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.ixbeto.taokouling.bubble.TklBubbleService
import com.huawei.hag.abilitykit.proguard.ExpressBubbleConfig
import com.huawei.hag.abilitykit.proguard.TklBubbleConfig
import com.huawei.ixbeto.taokouling.common.dialog.CaDialogActivity
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import java.util.concurrent.TimeUnit
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import java.io.File
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.Shadows.shadowOf

/**
 * Share codes and parcels in copied text: the updaters take the rules from the cloud (the stand-in
 * on this machine) and register the clipboard fences with them; a share code copied in a
 * white-listed app, or a parcel's tracking number copied anywhere, reaches the app's fence
 * listener, the bubble service, with the fired fence; the bubble that the service then shows leads
 * to the product or the parcel's tracking.
 */
@RunWith(RobolectricTestRunner::class)
class ShareCodeFenceTest {
    private val products = File.createTempFile("tkl", ".json").apply {
        writeText("""{"rules":{"tkl":["￥[A-Za-z0-9]{11}￥"],"hotWords":["#[A-Za-z]+#"]},"products":[{"id":"p1",""" +
            """"title":"Red shoes","shareCode":"￥AbCdEfGhIjK￥","appPackage":"com.taobao.taobao",""" +
            """"deepLink":"shop://item?id=p1","webUrl":"https://example.com/p1"}]}""")
    }
    private val features = File.createTempFile("features", ".json").apply {
        writeText("""[{"name":"taokouling","available":"true","availablePkgList":["com.tencent.mm"]}]""")
    }

    @After
    fun tearDown() {
        System.clearProperty("cloud.tkl.products")
        System.clearProperty("cloud.features")
        System.clearProperty("grs.com.huawei.scanner.HIVISION")
        products.delete()
        features.delete()
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
        // the store outlives the test's application: the next test's bubble is a first use again
        PreferenceUtil.writeBoolean("HAS_USED_TAOKOULING", false)
        stopKoin()
    }

    /**
     * As from the start: the awareness service's reboot starts the app's reboot listener, which
     * registers the fences again in the background; a share code then copied in WeChat fires the
     * share-code fence.
     */
    @Test
    fun aShareCodeCopiedInAWhiteListedAppStartsTheBubbleServiceWithItsFence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        System.setProperty("cloud.tkl.products", products.path)
        val server = HiVisionCloudServer.start()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        var started: Intent? = null
        try {
            Robolectric.buildService(AwarenessRebootService::class.java).create().startCommand(0, 1)
            await {
                clipboard.setPrimaryClip(ClipData.newPlainText("com.tencent.mm", "Look ￥AbCdEfGhIjK￥ here"))
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(app).nextStartedService?.also { started = it } != null
            }
        } finally {
            server.stop()
        }
        assertEquals(TklBubbleService::class.java.name, started!!.component?.className)
        val fence = started!!.getBundleExtra("context_awareness_envelope")!!
            .getParcelable<AwarenessFence>("context_awareness_fence")!!
        assertEquals("ixbetoTklIdentifier", fence.state.identifier)
        assertEquals(1, fence.state.currentState)
        assertEquals("Look ￥AbCdEfGhIjK￥ here", fence.state.extras!!.getString("clipData"))
        // text without a share code, or copied in an app outside the white list, fires nothing
        clipboard.setPrimaryClip(ClipData.newPlainText("com.tencent.mm", "Look here"))
        clipboard.setPrimaryClip(ClipData.newPlainText("com.example.notes", "Look ￥AbCdEfGhIjK￥ here"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
    }

    /**
     * The share-code feature switched on by the cloud (GreyFeatureUpdater: feature flags, then the
     * fence and the bubble switch), after the user's consent: the share code copied in WeChat shows
     * the bubble; its tap asks the cloud for the product and opens the first-use dialog, whose OK
     * opens the product's page in the browser, as the shop app isn't installed.
     */
    @Test
    fun theBubbleOfACopiedShareCodeLeadsThroughTheFirstUseDialogToTheProductPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        System.setProperty("cloud.tkl.products", products.path)
        System.setProperty("cloud.features", features.path)
        val server = HiVisionCloudServer.start()
        try {
            val dialogIntent = openBubbleDialog(app, "command_direct_recommend", "com.tencent.mm",
                "Look ￥AbCdEfGhIjK￥ here", TklBubbleConfig().titleRes)
            assertEquals("https://example.com/p1", dialogIntent.getStringExtra("taokouling_web_url"))
            assertEquals("shop://item?id=p1", dialogIntent.getStringExtra("taokouling_deep_link"))

            val page = confirm(dialogIntent)
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals("https://example.com/p1", page.dataString)
            assertTrue(PreferenceUtil.readBoolean("HAS_USED_TAOKOULING", false))
        } finally {
            server.stop()
        }
    }

    /** With the shop app installed, the first-use dialog's OK opens the product in it by its deep link. */
    @Test
    fun withTheShopAppInstalledTheDialogOpensTheProductInTheApp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.taobao.taobao"
            applicationInfo = ApplicationInfo().apply { packageName = "com.taobao.taobao" }
        })
        System.setProperty("cloud.tkl.products", products.path)
        System.setProperty("cloud.features", features.path)
        val server = HiVisionCloudServer.start()
        try {
            val shop = confirm(openBubbleDialog(app, "command_direct_recommend", "com.tencent.mm",
                "Look ￥AbCdEfGhIjK￥ here", TklBubbleConfig().titleRes))
            assertEquals("com.taobao.taobao", shop.`package`)
            assertEquals("shop://item?id=p1", shop.dataString)
        } finally {
            server.stop()
        }
    }

    /**
     * The parcel feature switched on by the cloud for this device (a HarmonyOS 2 phone that the
     * feature's device and ROM lists name): its fence, registered with no intent of its own, hands a
     * tracking number copied in any app to the bubble service; the parcel bubble's tap opens the
     * first-use dialog, whose OK opens the parcel's tracking in the logistics service.
     */
    @Test
    fun aTrackingNumberCopiedInAnyAppShowsTheParcelBubbleThatOpensItsTracking() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        features.writeText("""[{"name":"taokouling","available":"true","availablePkgList":["com.tencent.mm"]},""" +
            """{"name":"expressRules","available":"true","availableRuleList":["SF\\d{12,13}"],""" +
            """"availableDeviceNameList":["${Build.MODEL}"],"availableRomVerList":["${Build.DISPLAY}"]}]""")
        System.setProperty("cloud.tkl.products", products.path)
        System.setProperty("cloud.features", features.path)
        System.setProperty("hw_sc.build.os.enable", "true")
        System.setProperty("hw_sc.build.platform.version", "2.0.0")
        val server = HiVisionCloudServer.start()
        try {
            val dialogIntent = openBubbleDialog(app, "express_direct_recommend", "com.example.notes",
                "SF1234567890123", ExpressBubbleConfig().titleRes)
            assertEquals("SF1234567890123", dialogIntent.getStringExtra("trackingNo"))

            val tracking = confirm(dialogIntent)
            assertEquals("com.huawei.hag.fa.logistics.ExpressDetailAbility", tracking.component?.className)
            assertEquals("""{"trackingNo":"SF1234567890123","vendor":"shunfeng"}""", tracking.getStringExtra("faParams"))
        } finally {
            server.stop()
            System.clearProperty("hw_sc.build.os.enable")
            System.clearProperty("hw_sc.build.platform.version")
        }
    }

    /** A tap on the bubble service's notification sends it the stop command, which ends the service. */
    @Test
    fun theBubbleServicesNotificationStopsTheService() {
        val service = Robolectric.buildService(TklBubbleService::class.java, Intent()).create()
        val stop = shadowOf(shadowOf(service.get()).lastForegroundNotification.contentIntent).savedIntent
        service.withIntent(stop).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    /**
     * The user's consent, then the cloud's features (GreyFeatureUpdater) until the switch under
     * [switchKey] is on; [label] then copies [text]: the bubble service started for it shows the
     * bubble titled [titleRes], whose tap opens the first-use dialog. Answers the dialog's intent.
     */
    private fun openBubbleDialog(app: Application, switchKey: String, label: String, text: String, titleRes: Int): Intent {
        // the serving region (Asia), in front of the stand-in's address, as the route gives it
        System.setProperty("grs.com.huawei.scanner.HIVISION", "dra@" + System.getProperty("grs.com.huawei.scanner"))
        app.contentResolver.call(
            Uri.parse("content://com.huawei.ixbeto.IxbeToOobeProvider"), "updatePrivacyAgreementState", null,
            Bundle().apply { putBoolean("key_ixbeto_oobe_switch", true) }
        )
        GlobalContext.get().get<GreyFeatureUpdater>().updateGreyFeature()
        await { PreferenceUtil.readBoolean(switchKey, false) }
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(label, text))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(TklBubbleService::class.java.name, started.component?.className)
        Robolectric.buildService(TklBubbleService::class.java, started).create().startCommand(0, 1)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        await { windows.views.any { it is TextView && it.isAttachedToWindow } }
        val bubble = windows.views.first { it is TextView && it.isAttachedToWindow } as TextView
        assertEquals(app.getString(titleRes), bubble.text.toString())

        bubble.performClick()
        var dialogIntent: Intent? = null
        await { shadowOf(app).nextStartedActivity?.also { dialogIntent = it } != null }
        assertEquals(CaDialogActivity::class.java.name, dialogIntent!!.component?.className)
        return dialogIntent!!
    }

    /** OK on the first-use dialog; answers the screen that it starts. */
    private fun confirm(dialogIntent: Intent): Intent {
        Robolectric.buildActivity(CaDialogActivity::class.java, dialogIntent).setup()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
