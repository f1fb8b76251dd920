package com.huawei.ixbeto.textdetectmodule.di

import app.marker.SearchMarker
import com.huawei.ixbeto.textdetectmodule.groupinfoconverter.GroupInfoConverterInterfaceImpl
import org.koin.dsl.module

/**
 * Bound to the interface type, so callers must request SearchMarker, not the Impl class.
 */
val textInfoConverterModule = module {
    // factory will return a new instance of GroupInfoConverterInterfaceImpl every time it's needed
    factory<SearchMarker>() { GroupInfoConverterInterfaceImpl() }
}
