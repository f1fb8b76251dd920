package com.huawei.ixbeto.provider

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IxbeToProviderTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver
    private val base = Uri.parse("content://com.huawei.ixbeto.provider")

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun callSetThenGetFlipsTheSwitch() {
        assertTrue(resolver.call(base, "getIxbeToState", "com.example", null)!!.getBoolean("ixbeto_state"))
        val off = Bundle().apply { putBoolean("ixbeto_state", false) }
        resolver.call(base, "setIxbeToState", "com.example", off)
        assertFalse(resolver.call(base, "getIxbeToState", "com.example", null)!!.getBoolean("ixbeto_state"))
        val on = Bundle().apply { putBoolean("ixbeto_state", true) }
        resolver.call(base, "setIxbeToState", "com.example", on)
        assertTrue(resolver.call(base, "getIxbeToState", "com.example", null)!!.getBoolean("ixbeto_state"))
    }

    @Test
    fun insertQueryDeleteOnTheTable() {
        val table = Uri.withAppendedPath(base, "ixbeto")
        val row = ContentValues()
        listOf("action", "size", "axis_x", "axis_y", "eclipse_major", "eclipse_minor", "oritation", "time")
            .forEach { row.put(it, "1") }
        row.put("action", "down")
        assertNotNull(resolver.insert(table, row))
        resolver.query(table, arrayOf("_id", "action"), "action = ?", arrayOf("down"), "_id")!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("down", it.getString(1))
        }
        assertEquals(1, resolver.delete(table, "action = ?", arrayOf("down")))
        resolver.query(table, null, "action = ?", arrayOf("down"), "_id")!!.use { assertEquals(0, it.count) }
    }

    @Test
    fun theUriThatInsertReturnsReachesTheRow() {
        val table = Uri.withAppendedPath(base, "ixbeto")
        val row = ContentValues()
        listOf("action", "size", "axis_x", "axis_y", "eclipse_major", "eclipse_minor", "oritation", "time")
            .forEach { row.put(it, "1") }
        val inserted = resolver.insert(table, row)!!
        val changed = ContentValues().apply { put("action", "up") }
        assertEquals(1, resolver.update(inserted, changed, "_id = ?", null))
        resolver.query(table, arrayOf("action"), "action = ?", arrayOf("up"), "_id")!!.use { assertEquals(1, it.count) }
    }
}
