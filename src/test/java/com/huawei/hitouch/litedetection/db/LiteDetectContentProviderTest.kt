package com.huawei.hitouch.litedetection.db

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiteDetectContentProviderTest {
    @Test
    fun aStoredSwitchIsReadBackAndAMissingOneGivesTheSelectionDefault() {
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        val uri = Uri.parse("content://com.huawei.ixbeto.LiteDetectContentProvider")
        resolver.insert(uri, ContentValues().apply { put("gallery_switch", "TRUE") })
        resolver.query(uri, arrayOf("gallery_switch", "other_switch"), "false", null, null)!!.use {
            it.moveToFirst()
            assertEquals("true", it.getString(0))
            assertEquals("false", it.getString(1))
        }
    }
}
