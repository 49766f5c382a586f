/*
 * Pairs a future state's name with its integer identifier.
 */
package com.calrivan.uls.core.data.common

data class FutureStateDto(val name: String, val id: Int)
