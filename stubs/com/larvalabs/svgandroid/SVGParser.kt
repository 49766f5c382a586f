// Stand-in for svgandroid's SVG parser (com.larvalabs.svgandroid.SVGParser), which is not served. Only path parsing is
// used; it is handed on to the support library's SVG path-data parser.
package com.larvalabs.svgandroid

import android.graphics.Path
import android.support.v4.graphics.PathParser

object SVGParser {

    /**
     * Turns SVG path data (the "d" attribute, e.g. "M10 10 L20 20") into a Path.
     */
    @JvmStatic
    fun parsePath(pathData: String): Path = PathParser.createPathFromPathData(pathData)
}
