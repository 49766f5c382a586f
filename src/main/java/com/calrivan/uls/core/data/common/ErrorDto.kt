/*
 * Holds an error's title, message and code, plus an optional update.
 */
package com.calrivan.uls.core.data.common

data class ErrorDto(
    val title: String,
    val message: String,
    val code: Int,
    val update: AppUpdateDto? = null
)
