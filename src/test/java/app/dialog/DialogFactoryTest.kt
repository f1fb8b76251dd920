package app.dialog

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.huawei.ixbeto.utildialog.R
import com.huawei.ixbeto.utildialog.dialog.IxbeToDialogActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The dialog screen builds its dialog from the extras another app sends.
 */
@RunWith(RobolectricTestRunner::class)
class DialogFactoryTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun open(action: String, data: Bundle): IxbeToDialogActivity = Robolectric.buildActivity(
        IxbeToDialogActivity::class.java,
        Intent().putExtra("dialog_description", action).putExtra("dialog_description_data", data)
    ).setup().get()

    @Test
    fun numbersWithFewerTypesAndAShareWithoutInfoDoNotCrash() {
        open("action_dialog_multi_phone", Bundle().apply {
            putInt("dialog_title_content_id", R.string.btn_cancel)
            putStringArrayList("dialog_multi_numbers", arrayListOf("13800000000", "13900000000"))
            putStringArrayList("dialog_multi_numbertypes", arrayListOf("Mobile"))
        })
        val list = ShadowAlertDialog.getLatestAlertDialog().listView
        val row = list.adapter.getView(1, null, list)
        assertEquals("13900000000", row.findViewById<TextView>(R.id.number).text.toString())

        assertTrue(open("action_dialog_share_select", Bundle()).isFinishing)
    }
}
