/*
 * Factory contract that supplies the UeReporter list UeReporterManager broadcasts to.
 */
package app.report

import java.util.ArrayList

interface UeReporterProvider {
    fun createUeReporter(): ArrayList<UeReporter>
}
