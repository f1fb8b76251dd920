package com.huawei.ixbeto

import app.init2.AppInitializer
import app.init.BaseScannerInitializer
import com.huawei.scanner.basicmodule.improvment.ImprovePlanChecker
import com.huawei.scanner.basicmodule.util.storage.concrete.ApplicationMainStorage
import org.junit.After
import org.junit.Assert.assertFalse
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

    /** The shopping and HAG requests resolve the improvement plan's consent from the loaded modules. */
    @Test
    fun theImprovementSwitchIsReadThroughTheLoadedModules() {
        val koin = GlobalContext.get()
        assertFalse(koin.get<ImprovePlanChecker>().isImprovePlanAgreed())
        koin.get<ApplicationMainStorage>().writeBoolean("ixbeto_improvement", true)
        assertTrue(koin.get<ImprovePlanChecker>().isImprovePlanAgreed())
    }
}
