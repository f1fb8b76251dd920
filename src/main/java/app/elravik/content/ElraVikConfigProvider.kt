/*
 * A SheetMarker type built from a Context; it declares no members of its own.
 */
package app.elravik.content

import android.content.Context
import app.sheet.base.SheetMarker

class ElraVikConfigProvider(context: Context) : SheetMarker {
}
