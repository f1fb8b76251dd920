/*
 * Registers resource download objects with Koin. Each request gets a new handler, or a new
 * progress dialog for the given activity. All callers share one IdsResourceDownloadImpl, built
 * from the context passed at the first resolution.
 */
package com.huawei.ixbeto.resourcedownload.di

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.ResourceDownloadHandler
import com.huawei.ixbeto.resourcedownload.IdsResourceDownloadImpl
import com.huawei.ixbeto.resourcedownload.view.DownloadViewProgressDialog
import org.koin.dsl.module

val resourceDownloadModule = module {
    factory { ResourceDownloadHandler() }

    factory { (activity: FragmentActivity) -> DownloadViewProgressDialog(activity) }

    single { (context: Context) -> IdsResourceDownloadImpl(context) }
}
