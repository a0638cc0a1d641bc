/*
 * Prints a labelled block to standard output for test logging.
 */
package pl.jaldevan.transport.test

object LogUtil {
    fun logSection(name: String, data: Any?) {
        val line = "=======================================$name======================================="
        // The footer matches the header's width, so the block stays aligned for any name length.
        val footer = "=".repeat(line.length)
        println(line)
        println(data)
        println(footer)
        // Two blank lines separate consecutive sections.
        println()
        println()
    }
}
