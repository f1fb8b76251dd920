/*
 * Empty interface; ModelBinder.bind accepts any implementer of it, or null.
 */
package app.ixbeto.sheet

interface Marker
