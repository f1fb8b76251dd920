/*
 * Koin module registering TextSelectPresenter, NorvoTixPresenter and TextSelectDrawer as
 * factories, so every injection gets a new instance.
 */
package com.huawei.maskselectmodule

import app.norvotix.NorvoTixPresenter
import app.textselect.TextSelectDrawer
import com.huawei.maskselectmodule.textselect.TextSelectPresenter
import org.koin.dsl.module

val maskSelectModule = module {
    factory { TextSelectPresenter() }
    factory { NorvoTixPresenter() }
    factory { TextSelectDrawer() }
}
