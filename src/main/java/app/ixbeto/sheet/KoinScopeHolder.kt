/*
 * Contract for any type that exposes a Koin Scope as a read-only property.
 */
package app.ixbeto.sheet

import org.koin.core.scope.Scope

interface KoinScopeHolder {
    val scope: Scope
}
