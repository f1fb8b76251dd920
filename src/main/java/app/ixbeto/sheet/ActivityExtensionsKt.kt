/*
 * Extension properties that read display flags only from activities implementing FeatureToggles,
 * and a Koin scope only from KoinScopeHolder, otherwise falling back to false or null.
 */
package app.ixbeto.sheet

import android.app.Activity
import org.koin.core.scope.Scope

val Activity.hasDecorFlag: Boolean
    get() = if (this is FeatureToggles) isDarkMode() else false

val Activity.isTransparent: Boolean
    get() = if (this is FeatureToggles) isFullScreen() else false

val Activity.isDarkMode: Boolean
    get() = if (this is FeatureToggles) isDarkMode() else false

val Activity.sheetScope: Scope?
    get() = if (this is KoinScopeHolder) scope else null
