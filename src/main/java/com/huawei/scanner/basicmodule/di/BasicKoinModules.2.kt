package com.huawei.scanner.basicmodule.di

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.scanner.basicmodule.dialog.ScannerBaseAlertDialogBuilder
import com.huawei.scanner.basicmodule.service.CustomClipboardManager
import com.huawei.scanner.basicmodule.util.business.FaServiceCenter
import org.koin.dsl.module

val baseAndroidModule =
  module {
    // As a factory, each lookup gets a new Intent, so extras set by one caller never reach
    // another.
    factory { Intent() }
    // Callers must pass the size through parametersOf. It is only the initial capacity, so the set
    // starts empty, and a negative value makes HashSet throw IllegalArgumentException. The cast
    // means lookups must ask for Set<String>.
    factory { (size: Int) -> HashSet<String>(size) as Set<String> }
  }

val alertDialogModule =
  module {
    // Registered as AlertDialog.Builder, so lookups by that type return a
    // ScannerBaseAlertDialogBuilder. Callers must supply the Context as a parameter.
    factory { (context: Context) -> ScannerBaseAlertDialogBuilder(context) as AlertDialog.Builder }
  }

val opsReporterModule = module { opsReporterModuleDeclaration() }

val haReporterModule = module { haReporterModuleDeclaration() }

val receiverModule = module { receiverModuleDeclaration() }

val layoutParamsExModule = module { layoutParamsExModuleDeclaration() }

val viewCommonConfigureModule = module { viewCommonConfigureModuleDeclaration() }

val activityChangeMonitorModule = module { factory { ActivityChangeMonitor.ActivityNotifier() } }

val clipboardManagerModule = module { factory { CustomClipboardManager() } }

val versionCheckerModule = module { versionCheckerModuleDeclaration() }

val threadPoolUtilModule = module { threadPoolUtilModuleDeclaration() }

val performanceModule = module { performanceModuleDeclaration() }

val toastDelayModule = module { toastDelayModuleDeclaration() }

val coroutineScopeModule = module { coroutineScopeModuleDeclaration() }

val foldDeviceModule = module { foldDeviceModuleDeclaration() }

val settingsColumnManagerModule = module { settingsColumnManagerModuleDeclaration() }

val systemAnimationModule = module { systemAnimationModuleDeclaration() }

val abilityCenterModule = module { factory { FaServiceCenter() } }

val riskControlModule = module { riskControlModuleDeclaration() }

val localStorageModule = module { localStorageModuleDeclaration() }
