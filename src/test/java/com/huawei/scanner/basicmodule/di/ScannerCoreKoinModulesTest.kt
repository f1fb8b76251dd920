package com.huawei.scanner.basicmodule.di

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.huawei.android.view.WindowManagerEx
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.SettingsColumnManager
import com.huawei.scanner.common.hagreport.di.hagReportModule
import com.huawei.scanner.keyguardmodule.di.keyguardModuleInIxbeto
import com.huawei.scanner.networkmodule.di.networkModule
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.io.FileDescriptor

/**
 * The core modules that KoinModules loads from basicmodule, common, networkmodule and
 * keyguardmodule: every definition in them resolves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannerCoreKoinModulesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        BaseAppUtil.initialize(application)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val output = FileOutputStream(File.createTempFile("koin", ".tmp"))
        val parameters = mapOf(
            WindowManagerEx.LayoutParamsEx::class to parametersOf(WindowManager.LayoutParams()),
            Set::class to parametersOf(4),
            AlertDialog.Builder::class to parametersOf(activity),
            SettingsColumnManager::class to parametersOf(activity, true),
            FileOutputStream::class to parametersOf(output.fd as FileDescriptor),
        )
        val koin = startKoin {
            modules(
                clipboardManagerModule, coroutineScopeModule, foldDeviceModule, haReporterModule,
                layoutParamsExModule, baseAndroidModule, alertDialogModule, activityChangeMonitorModule,
                abilityCenterModule, localStorageModule, opsReporterModule, performanceModule,
                versionCheckerModule, viewCommonConfigureModule, permissionJumperModule, receiverModule,
                ueReporterModule, riskControlModule, settingsColumnManagerModule, systemAnimationModule,
                threadPoolUtilModule, toastDelayModule, vudidModule, baseIoModules,
                keyguardModuleInIxbeto, hagReportModule, networkModule,
            )
        }.koin
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        definitions.forEach { definition ->
            val instance: Any = koin.get(definition.primaryType, definition.qualifier) {
                parameters[definition.primaryType] ?: parametersOf()
            }
            assertNotNull(definition.toString(), instance)
        }
        output.close()
    }
}
