/*
 * Holds one wrapped text value, read through its __cdata field.
 */
package com.calrivan.lessons.data.models.organization

data class CData (
        val __cdata: String
)
