/*
 * Injector that is also a Koin component, declaring no members itself.
 */
package app.di

import org.koin.core.component.KoinComponent

class KoinInjector : Injector, KoinComponent
