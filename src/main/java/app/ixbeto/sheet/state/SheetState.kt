/*
 * Sealed root of the sheet states, so subclasses can only be declared in this module and package.
 */
package app.ixbeto.sheet.state

sealed class SheetState
