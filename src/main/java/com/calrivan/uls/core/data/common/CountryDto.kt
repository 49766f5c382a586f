/*
 * Country name with its iso2 code, Serializable so it can travel as one object.
 */
package com.calrivan.uls.core.data.common

import java.io.Serializable

data class CountryDto(
    val name: String,
    val iso2: String
): Serializable
