package com.calrivan.uls.core.data.api.response

import com.calrivan.uls.core.data.common.ErrorDto

/**
 * An exception that wraps an error reported by the server.
 */
class ServerErrorException(val errorDto: ErrorDto): Throwable(errorDto.getCodeAndMessage())

/**
 * Adds the error code to the status message.
 */
private fun ErrorDto.getCodeAndMessage() = "$message \n\nError Code: $code"
