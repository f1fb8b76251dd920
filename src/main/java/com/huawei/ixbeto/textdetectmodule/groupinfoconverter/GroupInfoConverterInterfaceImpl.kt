/*
 * Implements SearchMarker and keeps a ContentTimestamp from Koin, resolved only when the lazy
 * value is first read.
 */
package com.huawei.ixbeto.textdetectmodule.groupinfoconverter

import app.info.ContentTimestamp
import app.marker.SearchMarker
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class GroupInfoConverterInterfaceImpl : SearchMarker, KoinComponent {
    private val converterLazy = lazy<ContentTimestamp>(KoinPlatformTools.defaultLazyMode()) { get() }
}
