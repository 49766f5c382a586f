/*
 * Builds CSV text row by row: each helper appends one row of cells to lines, and writeToString
 * joins cells with commas and rows with newlines.
 */
package com.calrivan.lessons.ui.user

class CSVFile(val lines: MutableList<List<String>> = mutableListOf()) {

    fun line(init: MutableList<String>.() -> Unit) {
        val list = mutableListOf<String>()
        init.invoke(list)
        lines.add(list)
    }

    fun title(string: String) = line { add(string) }
    fun blank() = title("")

    fun pair(key: String, value: Int) = line {
        add(key)
        add("$value")
    }
    fun pair(key: String, value: String) = line {
        add(key)
        add(value)
    }

    fun writeToString(): String {
        // For example, title("T") then pair("n", 3) gives "T\nn,3".
        return lines.joinToString("\n") { line ->
            line.joinToString(",")
        }
    }
}
