/*
 * Declares an empty singleton object with no state or members.
 */
package com.calrivan.lessons.ui.materials

object StockistLoader
