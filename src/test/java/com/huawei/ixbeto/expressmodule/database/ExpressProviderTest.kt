package com.huawei.ixbeto.expressmodule.database

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpressProviderTest {
    private val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver

    private fun count(path: String): Long =
        resolver.query(Uri.parse("content://com.huawei.hiaction.provider.express/$path"), null, null, null, null)!!
            .use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun deletingAParcelMovesItToTheHistory() {
        val express = Uri.parse("content://com.huawei.hiaction.provider.express/express")
        val ids = listOf("SF100", "YT200").map { number ->
            ContentUris.parseId(resolver.insert(express, ContentValues().apply {
                put("expressNumber", number)
                put("state", "100")
                put("createTime", 7L)
            })!!)
        }
        assertEquals(2L, count("express/count"))

        assertEquals(1, resolver.delete(ContentUris.withAppendedId(express, ids[0]), null, null))

        assertEquals(1L, count("express/count"))
        resolver.query(Uri.parse("content://com.huawei.hiaction.provider.express/expresshistory"),
            null, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("SF100", it.getString(it.getColumnIndex("expressNumber")))
            assertEquals("7", it.getString(it.getColumnIndex("originTime")))
        }
    }

    @Test
    fun aSavedTokenCodeIsReadBack() {
        // The device's data service is installed.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.huawei.nb.service" })
        val uri = Uri.parse("content://com.huawei.ixbeto.TokenCodeProvider")
        val saved = resolver.call(uri, "saveTokenCode", null, Bundle().apply { putString("tokencode", "tk-42") })!!
        assertEquals(true, saved.getBoolean("savesuccess"))
        assertEquals("tk-42", resolver.call(uri, "getTokenCode", null, null)!!.getString("tokencode"))
    }
}
