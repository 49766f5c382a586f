/*
 * Holds the entity name and reason reported when deletion is refused.
 */
package com.calrivan.uls.core.data.common

data class DeleteError(
    var entityName: String = "",
    val description: String
)
