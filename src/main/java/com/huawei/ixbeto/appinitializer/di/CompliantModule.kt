/*
 * Binds the file-chooser interface to its implementation as a factory, so each injection gets a
 * new instance.
 */
package com.huawei.ixbeto.appinitializer.di

import com.huawei.hag.abilitykit.proguard.ComplaintRequestH5OpenFileChooserImpl
import com.huawei.scanner.basicmodule.protocol.ComplaintRequestH5OpenFileChooser
import org.koin.dsl.module

val complaintModule = module {
    factory<ComplaintRequestH5OpenFileChooser> { ComplaintRequestH5OpenFileChooserImpl() }
}
