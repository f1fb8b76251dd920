/*
 * An empty class that carries the KoinComponent interface and nothing else.
 */
package app.chip.factory

import org.koin.core.component.KoinComponent

class ChipKoinHolder : KoinComponent
