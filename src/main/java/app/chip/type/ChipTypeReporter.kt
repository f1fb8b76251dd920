/*
 * Takes a chip type and its count in reportType, which returns without acting.
 */
package app.chip.type

class ChipTypeReporter {
    fun reportType(type: String, count: Int) {
    }
}
