/*
 * Koin module that builds a new classify data source on each request, and a sheet marker from a
 * Context passed in as a parameter.
 */
package com.huawei.ixbeto.objectsheetcontent.di

import android.content.Context
import app.elravik.content.ClassifyDataSource
import app.elravik.content.DefaultClassifyDataSource
import app.elravik.content.ElraVikConfigProvider
import app.sheet.base.SheetMarker
import org.koin.dsl.module

val objectDependencyModule = module {
    factory<ClassifyDataSource> { DefaultClassifyDataSource() }
    factory<SheetMarker> { (context: Context) -> ElraVikConfigProvider(context) }
}
