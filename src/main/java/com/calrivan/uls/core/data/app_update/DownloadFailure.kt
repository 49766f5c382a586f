/*
 * Lists download failure reasons, each pairing a numeric code in the 1000s with a message that the
 * update screen shows in its failure alert.
 */
package com.calrivan.uls.core.data.app_update

enum class DownloadFailure(val code: Int, val description: String) {

    UNKNOWN(1000, "Unknown Error"),
    FILE_ERROR(1001, "Unknown File Error"),
    UNHANDLED_HTTP_CODE(1002, "Unhandled HTTP Code"),
    HTTP_DATA_ERROR(1004, "HTTP Data Error"),
    TOO_MANY_REDIRECTS(1005, "Too Many Redirects"),
    INSUFFICIENT_SPACE(1006, "Insufficient space. Please delete some files and try again"),
    DEVICE_NOT_FOUND(1007, "Device not found"),
    CANNOT_RESUME(1008, "Cannot Resume"),
    FILE_ALREADY_EXISTS(1009, "File already exits, please delete the file and try again")
}
