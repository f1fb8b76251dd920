/*
 * Declares a Koin module with no definitions, so loading it registers nothing.
 */
package com.huawei.ixbeto.appcommon

import org.koin.dsl.module

val appCommonModule = module {

}
