/*
 * Empty class that joins the SheetMarker contract with KoinComponent, so one instance serves as
 * both types.
 */
package app.koin.holder

import app.ixbeto.sheet.contract.SheetMarker
import org.koin.core.component.KoinComponent

class KoinHolder : SheetMarker, KoinComponent
