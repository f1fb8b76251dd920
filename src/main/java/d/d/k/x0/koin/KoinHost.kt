package d.d.k.x0.koin

import app.core.ARouterProvider
import org.koin.core.component.KoinComponent

/**
 * Helper interface to provide common features for Sheet.
 */
interface KoinHost : ARouterProvider, KoinComponent
