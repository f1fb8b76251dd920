/*
 * Holds a lateinit Context, which throws if it is read before it is assigned.
 */
package drag.base

import android.content.Context
import app.base.ContextHolder
import org.koin.core.component.KoinComponent

class ContextBase protected constructor() : ContextHolder(), KoinComponent {
    lateinit var context : Context
}
