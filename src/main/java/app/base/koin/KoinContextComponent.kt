/*
 * A ContextHolder that is also a KoinComponent, so it can resolve Koin dependencies.
 */
package app.base.koin

import android.content.Context
import app.base.ContextHolder
import org.koin.core.component.KoinComponent

class KoinContextComponent(context: Context, source: String) : ContextHolder(context), KoinComponent
