package d.d.k.caller

import android.content.Context
import d.d.k.caller.contract.CallerContract

/**
 * The context is only a constructor parameter and is never stored.
 */
class ContextBoundCaller constructor(context: Context) : CallerContract
