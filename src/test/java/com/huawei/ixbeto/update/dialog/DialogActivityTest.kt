package com.huawei.ixbeto.update.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The update dialogs' container shows the dialog its dialog_data names; closing the dialog closes
 * the container, and without dialog_data it closes at once.
 */
@RunWith(RobolectricTestRunner::class)
class DialogActivityTest {
    @Test
    fun theAppMarketDialogShowsAndItsButtonClosesTheContainer() {
        val app = RuntimeEnvironment.getApplication()
        val data = Bundle().apply { putString("dialog_type", "need_appmarket_dialog") }
        val intent = Intent(app, DialogActivity::class.java).putExtra("dialog_data", data)
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(com.huawei.ixbeto.R.string.ixbeto_update_appmarket_attention),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        val empty = Robolectric.buildActivity(DialogActivity::class.java, Intent(app, DialogActivity::class.java)).setup().get()
        assertTrue(empty.isFinishing)
    }
}
