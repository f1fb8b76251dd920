/*
 * Abstract base that makes subclasses Koin components for dependency lookup.
 */
package app.messaging

import org.koin.core.component.KoinComponent

abstract class KoinBaseComponent : KoinComponent
