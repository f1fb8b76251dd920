package com.huawei.scanner.basicmodule.util.storage

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.huawei.scanner.basicmodule.util.storage.concrete.CustomLocalStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * LocalPersistentStorage on the MMKV store: values kept in the old SharedPreferences file are taken
 * over on first use, and what one storage object writes is read back by a new one.
 */
@RunWith(RobolectricTestRunner::class)
class LocalPersistentStorageTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun oldPreferencesMoveOverAndWritesOutliveTheStorageObject() {
        val name = "storage_test_" + System.nanoTime()
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString("old", "kept").commit()

        val storage = CustomLocalStorage(name, "safe_label_s2")
        assertEquals("kept", storage.readString("old", ""))
        storage.writeInt("count", 3)
        storage.writeDataList("list", listOf("a", "b"))

        val again = CustomLocalStorage(name, "safe_label_s2")
        assertEquals(3, again.readInt("count", 0))
        assertEquals(listOf("a", "b"), again.readDataList("list", String::class.java))
    }
}
