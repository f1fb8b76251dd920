package com.huawei.scanner.hivisioncommon.util

import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentParametersUtilTest {
    private fun launch(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("hivision://scan?$query"))

    @Test
    fun browserLaunchFlipsOnlyTheMissingFlags() {
        val intent = launch("mode_from=browser&isSkipIsbnCode=false")

        assertEquals("browser", IntentParametersUtil.getLaunchSource(intent))
        assertFalse(IntentParametersUtil.isSkipIsbnCode(intent))
        assertTrue(IntentParametersUtil.isSkipProductCode(intent))
        assertFalse(IntentParametersUtil.isShowSuggestionBtn(intent))
    }

    @Test
    fun clientLaunchTakesTheGivenValuesElseTheDefaults() {
        val intent = launch("isShowTopTips=false&isSkipAlipayProcess=True")

        assertFalse(IntentParametersUtil.isShowTopTips(intent))
        assertFalse(IntentParametersUtil.isSkipAlipayProcess(intent))
        assertTrue(IntentParametersUtil.isShowSuggestionBtn(intent))
    }
}
