package com.huawei.ixbeto.appcommon.express

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An express detail's phone numbers, which the card makes clickable: a local landline number
 * standing alone is one of them.
 */
@RunWith(RobolectricTestRunner::class)
class ExpressUtilTest {
    @Test
    fun aLocalLandlineNumberIsFound() {
        assertEquals(listOf("87654321"), ExpressUtil.extractPhoneNumbers("快件已签收，如有疑问请致电 87654321"))
    }
}
