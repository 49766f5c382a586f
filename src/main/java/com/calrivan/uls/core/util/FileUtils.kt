/*
 * Reads and writes UTF-8 text and JSON through files, app assets, raw resources and streams, and
 * reads the app's version from its package info. The readers pass through readStringFromStream,
 * which rebuilds the text line by line, and JSON readers then parse it in readJSONFromStream. The
 * writers go the other way: JSON becomes a string, then bytes. Failures surface differently by
 * entry point: file readers throw when the file is missing, a failed asset open returns null, and
 * stream parsing falls back to an empty object.
 */
package com.calrivan.uls.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import org.json.JSONException
import org.json.JSONObject

object FileUtils {
    val TAG = "FileUtils"

    fun storeJSONInFile(json: JSONObject, file: File) {
        storeStringInFile(json.toString(), file)
    }

    /**
     * Opening the FileOutputStream truncates any existing file. The finally block closes it even
     * when the write throws, and the exception still propagates.
     */
    fun storeStringInFile(string: String, file: File) {
        val fout = FileOutputStream(file)
        try {
            fout.write(string.toByteArray(Charsets.UTF_8))
        } finally {
            fout.close()
        }
    }

    @Throws(FileNotFoundException::class)
    fun readJSONFile(f: File): JSONObject {
        return readJSONFromStream(FileInputStream(f))
    }

    fun readFile(f: File): String? {
        return readStringFromStream(FileInputStream(f))
    }

    /**
     * Returns null when the asset cannot be opened. The stream helpers below return an empty
     * object when it cannot be read.
     */
    fun readJSONAsset(filename: String, context: Context): JSONObject? {
        var obj: JSONObject? = null
        try {
            val open = context.assets.open(filename)
            obj = readJSONFromStream(open)
            open.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        return obj
    }

    fun readJSONFromStream(s: InputStream): JSONObject {
        // A null read gives an empty object, and so does unparsable text. An empty stream reads as
        // "" and fails to parse, so it also gives an empty object.
        val s1 = readStringFromStream(s) ?: return JSONObject()
        try {
            return JSONObject(s1)
        } catch (e: JSONException) {
            Log.e(TAG, e.toString())
        }

        return JSONObject()
    }

    fun readStringFromStream(s: InputStream): String? {
        try {
            val reader = BufferedReader(InputStreamReader(s, "UTF-8"))
            val st = StringBuilder()
            // Line endings are normalised: every line, the last one included, gets a single '\n'.
            // A stream holding a, CRLF, b therefore returns "a\nb\n".
            var line = reader.readLine()
            while (line != null) {
                st.append(line).append('\n')
                line = reader.readLine()
            }
            reader.close()
            return st.toString()
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
        }

        return null
    }

    fun readJSONRawFile(fileIdentifier: Int, context: Context): JSONObject {
        val stream = context.resources.openRawResource(fileIdentifier)
        return readJSONFromStream(stream)
    }

    fun readStringRawFile(fileIdentifier: Int, context: Context): String {
        val stream = context.resources.openRawResource(fileIdentifier)
        // The !! turns a read failure, where the helper returns null, into a NullPointerException.
        return readStringFromStream(stream)!!
    }

    fun rawRefForFileName(fileName: String, context: Context): Int {
        // getIdentifier returns 0 when the app's package has no resource of this name and type;
        // drawableExistsForFileName relies on that.
        return context.resources.getIdentifier(fileName, "raw", context.packageName)
    }

    fun drawableRefForFileName(fileName: String, context: Context): Int {
        return context.resources.getIdentifier(fileName, "drawable", context.packageName)
    }

    fun drawableExistsForFileName(fileName: String, context: Context): Boolean {
        return context.resources.getIdentifier(fileName, "drawable", context.packageName) != 0
    }

    @Throws(IOException::class)
    fun copyFile(input: InputStream, out: OutputStream) {
        // Copies in 1024-byte chunks until read returns -1, then flushes and closes out. The input
        // stream is left open for the caller.
        val buffer = ByteArray(1024)
        var read = input.read(buffer)
        while (read != -1) {
            out.write(buffer, 0, read)
            read = input.read(buffer)
        }

        out.flush()
        out.close()
    }
}

fun Context.getAppVersionCode(): Int
    {
        val manager = this.packageManager
        // getPackageInfo throws PackageManager.NameNotFoundException when the package cannot be
        // found.
        val info = manager.getPackageInfo(this.packageName, 0)
        return info.versionCode
    }

val Context.appVersionName: String?
    @Throws(PackageManager.NameNotFoundException::class)
    get() {
        val manager = this.packageManager
        val info = manager.getPackageInfo(this.packageName, 0)
        return info.versionName
    }
