/*
 * Registers a Koin binding that resolves every ProblemAndSuggestionHandler request to one shared
 * instance.
 */
package com.huawei.scanner.photoreporter.di

import com.huawei.hag.abilitykit.proguard.ProblemAndSuggestionHandler
import org.koin.core.module.Module
import org.koin.dsl.module

var problemAndSuggestionModule: Module = module {
    single { ProblemAndSuggestionHandler() }
}
