/*
 * Console helpers for tests. logSection prints a value between banner lines, and prettyPrint
 * reflows a toString result by turning brackets and commas into line breaks with four-space
 * indentation.
 */
package pl.jaldevan.protocol.test

object LogUtil {

    fun logSection(name: String, data: Any?) {
        val header = "=======================================$name======================================="
        // The footer has as many = signs as the header has characters, so both rules line up for
        // any name.
        val footer = "=".repeat(header.length)

        println(header)
        println(data)
        println(footer)
        println()
        println()
    }

    fun Any.prettyPrint(): String {
        var indentLevel = 0
        val indentWidth = 4
        val stringData = toString()

        val resultBuilder = StringBuilder(stringData.length)
        var i = 0
        while (i < stringData.length) {
            val char = stringData[i]
            // Example: "A(b, c)" becomes "A(", "    b,", "    c", ")" on separate lines. Brackets
            // inside string values are indented too, and an unmatched closing bracket drives
            // indentLevel below zero, where repeat throws IllegalArgumentException.
            when (char) {
                '(', '[', '{' -> {
                    indentLevel++
                    resultBuilder.append(char).append('\n').append(" ".repeat(indentLevel * indentWidth))
                }

                ')', ']', '}' -> {
                    indentLevel--
                    resultBuilder.append('\n').append(" ".repeat(indentLevel * indentWidth)).append(char)
                }

                ',' -> {
                    resultBuilder.append(char).append('\n').append(" ".repeat(indentLevel * indentWidth))
                    // Only one following space is dropped, and getOrNull avoids reading past the
                    // end when the comma is the last character.
                    val nextChar = stringData.getOrNull(i + 1)
                    if (nextChar == ' ') i++ // skip space after comma
                }

                else -> resultBuilder.append(char)
            }
            i++
        }
        return resultBuilder.toString()
    }
}
