/*
 * Declares an abstract base class whose constructor requires an Android Context.
 */
package app.base

import android.content.Context

abstract class ContextBase(context: Context)
