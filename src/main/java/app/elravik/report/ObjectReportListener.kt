/*
 * Marker interface with no members; implementing it requires nothing.
 */
package app.elravik.report

interface ObjectReportListener
