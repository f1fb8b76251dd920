package com.huawei.ixbeto.hitouchsupport.setting

import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchSupportedProviderTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun isSupported(title: String): Boolean? =
        RuntimeEnvironment.getApplication().contentResolver
            .call(Uri.parse("content://com.huawei.ixbeto.SearchSupportedProvider"), "checkResIsSupportToSearch", title, null)
            ?.getBoolean("IS_SUPPORT")

    @Test
    fun theMainSwitchIsHiddenFromSearchAndOtherTitlesAreShown() {
        assertEquals(false, isSupported("IxbeTo"))
        assertEquals(true, isSupported("Screenshots"))
    }
}
