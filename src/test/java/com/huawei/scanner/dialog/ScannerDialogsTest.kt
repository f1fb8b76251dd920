package com.huawei.scanner.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import com.huawei.scanner.basicmodule.activity.ContainerActivity
import com.huawei.scanner.basicmodule.dialog.BasicThirdPartyDialog
import com.huawei.scanner.basicmodule.dialog.DialogInfo
import com.huawei.scanner.qrcodemodule.shortcuts.ShortcutQrcodeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The scanner's dialogs on a live activity: each shows, and its buttons do what the code says.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerDialogsTest {
    private val controller: ActivityController<ContainerActivity> =
        Robolectric.buildActivity(ContainerActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        stopKoin()
    }

    private fun latest(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    private fun click(which: Int) {
        latest().getButton(which).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun downloadDialogOpensTheMarketOrCancels() {
        val shows = mutableListOf<Boolean>()
        val dialog = DownloadDialog(activity)
        dialog.setDisclaimerConfirmedListener { shows.add(it) }

        dialog.createAndShowDialog("get it", "com.huawei.fastapp")
        assertTrue(dialog.isShowing)
        click(DialogInterface.BUTTON_POSITIVE)
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertTrue(market.dataString!!.contains("com.huawei.fastapp"))

        dialog.createAndShowDialog("get it", "com.huawei.fastapp")
        click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
        assertEquals(listOf(true, false, true, false), shows)
    }

    @Test
    fun thirdPartyDialogConfirmsOrCancels() {
        val events = mutableListOf<String>()
        val listener = object : BasicThirdPartyDialog.ThirdPartyDialogListener {
            override fun onThirdPartyDialogShow(isShow: Boolean) { events.add("show:$isShow") }
            override fun onThirdPartyDialogConfirm(isConfirm: Boolean) { events.add("confirm:$isConfirm") }
        }
        val dialog = ThirdPartyDialog(activity)
        val info = DialogInfo().apply { dialogMessage = "leave?" }

        dialog.createAndShowDialog(info, listener)
        assertTrue(dialog.isShowing())
        assertEquals(activity.getString(R.string.btn_always_visit), info.dialogPositiveButtonMessage)
        click(DialogInterface.BUTTON_POSITIVE)

        dialog.createAndShowDialog(info, listener)
        click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing())
        assertEquals(listOf("show:true", "confirm:true", "show:true", "confirm:false", "show:false"), events)
    }

    @Test
    fun locationServerDialogRunsTheChosenAction() {
        val chosen = mutableListOf<String>()
        LocationServerDialog(activity).showLocationSettingDialog({ chosen.add("setting") }, { chosen.add("cancel") })
        assertTrue(latest().isShowing)
        click(DialogInterface.BUTTON_POSITIVE)
        LocationServerDialog(activity).showLocationSettingDialog({ chosen.add("setting") }, { chosen.add("cancel") })
        click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("setting", "cancel"), chosen)
    }

    @Test
    fun confirmDialogFragmentCancelOnBackDialogLeavesTheScreen() {
        val handler = ShortcutQrcodeHandler()
        handler.activity = activity
        handler.actionIntent = Intent("com.huawei.scanner.action.QRCODE")
        handler.showShortcutDialog("ShortcutDialogBack")
        ShadowLooper.idleMainLooper()
        val dialog = latest()
        assertTrue(dialog.isShowing)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ShortcutDialogBack"))

        dialog.findViewById<Button>(com.huawei.scanner.hivisioncommon.R.id.btnCancel).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }
}
