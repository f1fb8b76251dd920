package com.huawei.ixbeto

import app.init2.AppInitializer
import app.init.BaseScannerInitializer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IxbeToApplicationTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startLoadsKoinAndRunsTheInitializers() {
        assertTrue(RuntimeEnvironment.getApplication() is IxbeToApplication)
        val koin = GlobalContext.get()
        assertTrue(koin.get<AppInitializer>().isInitialized())
        assertTrue(koin.get<BaseScannerInitializer>().isInitialized())
    }
}
