/*
 * Names JSON files that ship as raw resources but may be replaced by a copy stored in the app's
 * files directory.
 */
package com.calrivan.lessons.services

import android.content.Context
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.util.FileUtils
import java.io.File

enum class UpdateableFile(val rawId: Int, val fileName: String) {

    NIGERIA_SALES_PACKAGE_V1(R.raw.json_sales_package, "json_sales_package.json");

    fun file(context: Context): File {
        return File(context.filesDir, fileName)
    }

    /**
     * A stored copy is returned when it exists; otherwise the bundled raw resource is read
     * instead.
     */
    fun load(context: Context): String {
        val filesJSON = file(context).takeIf { it.exists() }?.let { file -> FileUtils.readFile(file) }
        filesJSON?.let { return it }

        return FileUtils.readStringRawFile(rawId, context)
    }

    fun store(string: String, context: Context) {
        FileUtils.storeStringInFile(string, file(context))
    }


}
