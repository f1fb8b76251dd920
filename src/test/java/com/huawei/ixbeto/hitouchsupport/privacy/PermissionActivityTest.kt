package com.huawei.ixbeto.hitouchsupport.privacy

import android.content.Intent
import android.view.View
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun pressOnConsentPage(buttonId: Int): PermissionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PermissionActivity::class.java)
            .putExtra("start_from_setting_page", true)
        val activity = Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
        activity.findViewById<View>(buttonId)!!.performClick()
        return activity
    }

    @Test
    fun agreeingStoresConsentAndDecliningDoesNot() {
        val declined = pressOnConsentPage(R.id.privacy_notice_cancel)
        assertTrue(declined.isFinishing)
        assertEquals(false, PreferenceUtil.readBoolean("AGREE_OR_DISAGREE_STATUS_EU", false))

        val agreed = pressOnConsentPage(R.id.privacy_notice_next)
        assertTrue(agreed.isFinishing)
        assertEquals(true, PreferenceUtil.readBoolean("AGREE_OR_DISAGREE_STATUS_EU", false))
        assertEquals("EU", PreferenceUtil.readString("AREA_PREFERENCE_CURRENT_AGREE_AREA", ""))
    }
}
