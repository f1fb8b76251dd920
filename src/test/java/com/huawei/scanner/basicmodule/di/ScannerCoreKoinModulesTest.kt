package com.huawei.scanner.basicmodule.di

import android.app.Activity
import android.app.AlertDialog
import android.view.WindowManager
import com.huawei.android.view.WindowManagerEx
import com.huawei.ixbeto.IxbeToApplication
import com.huawei.scanner.basicmodule.util.device.SettingsColumnManager
import com.huawei.scanner.common.hagreport.di.hagReportModule
import com.huawei.scanner.keyguardmodule.di.keyguardModuleInIxbeto
import com.huawei.scanner.networkmodule.di.networkModule
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import java.io.FileDescriptor

/**
 * The core modules that KoinModules loads from basicmodule, common, networkmodule and
 * keyguardmodule: in the Koin of the started application, every definition in them resolves.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerCoreKoinModulesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolvesFromTheStartedApplication() {
        assertTrue(RuntimeEnvironment.getApplication() is IxbeToApplication)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val output = FileOutputStream(File.createTempFile("koin", ".tmp"))
        val parameters = mapOf(
            WindowManagerEx.LayoutParamsEx::class to parametersOf(WindowManager.LayoutParams()),
            Set::class to parametersOf(4),
            AlertDialog.Builder::class to parametersOf(activity),
            SettingsColumnManager::class to parametersOf(activity, true),
            FileOutputStream::class to parametersOf(output.fd as FileDescriptor),
        )
        val coreModules = listOf(
            clipboardManagerModule, coroutineScopeModule, foldDeviceModule, haReporterModule,
            layoutParamsExModule, baseAndroidModule, alertDialogModule, activityChangeMonitorModule,
            abilityCenterModule, localStorageModule, opsReporterModule, performanceModule,
            versionCheckerModule, viewCommonConfigureModule, permissionJumperModule, receiverModule,
            ueReporterModule, riskControlModule, settingsColumnManagerModule, systemAnimationModule,
            threadPoolUtilModule, toastDelayModule, vudidModule, baseIoModules,
            keyguardModuleInIxbeto, hagReportModule, networkModule,
        )
        val koin = GlobalContext.get()
        val definitions = coreModules.flatMap { module -> module.mappings.values.map { it.beanDefinition } }.distinct()
        assertTrue(definitions.isNotEmpty())
        definitions.forEach { definition ->
            val instance: Any = koin.get(definition.primaryType, definition.qualifier) {
                parameters[definition.primaryType] ?: parametersOf()
            }
            assertNotNull(definition.toString(), instance)
        }
        output.close()
    }
}
