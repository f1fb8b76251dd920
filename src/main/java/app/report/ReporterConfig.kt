/*
 * Process-wide mutable holder for a nullable reporter tag, which stays null until assigned.
 */
package app.report

object ReporterConfig {
    var reporterTag: String? = null
}
