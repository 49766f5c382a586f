/*
 * Lists product kinds, each with a string cache key.
 */
package com.calrivan.uls.core.data.common

enum class ProductType {
    BLACK_AND_WHITE,
    COLOR,
    OTHER,
    ;

    /**
     * COLOR yields "ProductType.COLOR".
     */
    val cacheKey =  this::class.java.simpleName + "." + name
}
