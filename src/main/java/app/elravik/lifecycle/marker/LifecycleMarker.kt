/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package app.elravik.lifecycle.marker

interface LifecycleMarker
