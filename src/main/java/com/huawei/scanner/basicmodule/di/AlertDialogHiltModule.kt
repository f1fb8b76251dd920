/*
 * Hilt module in the activity component that makes injected AlertDialog.Builder requests resolve
 * to ScannerBaseAlertDialogBuilder.
 */
package com.huawei.scanner.basicmodule.di

import android.app.AlertDialog
import com.huawei.scanner.basicmodule.dialog.ScannerBaseAlertDialogBuilder
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@InstallIn(ActivityComponent::class)
@Module
abstract class AlertDialogHiltModule {
    @Binds
    abstract fun bindAlertDialogBuilder(scannerAlertDialogBuilder: ScannerBaseAlertDialogBuilder): AlertDialog.Builder
}
