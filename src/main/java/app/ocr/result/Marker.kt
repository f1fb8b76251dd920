/*
 * Empty type whose instances are passed to GestureListener.setMarker.
 */
package app.ocr.result

interface Marker
