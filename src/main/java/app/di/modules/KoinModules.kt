package app.di.modules

import com.huawei.base.di.statusRecordModule
import com.huawei.ixbeto.appinitializer.di.initializerModule
import com.huawei.ixbeto.appinitializer.di.pkiClientModule
import com.huawei.ixbeto.objectsheetcontent.di.objectDependencyModule
import com.huawei.ixbeto.picturesextraction.di.picturesExtractionModule
import org.koin.core.module.Module

/**
 * Koin loads these modules in list order. Where two modules declare the same definition, the later
 * one replaces the earlier under Koin's default override rules, so moving an entry can change
 * which implementation is resolved. That matters for commonCvClassifyModule and
 * emptyCvClassifyModule, which are both loaded. `module` here is the value imported from the
 * shopping sheet content package, not Koin's module builder.
 */
val modules: List<Module> =
    listOf(
        initializerModule,
        pkiClientModule,
        objectDependencyModule,
        picturesExtractionModule,
        statusRecordModule,
    )
