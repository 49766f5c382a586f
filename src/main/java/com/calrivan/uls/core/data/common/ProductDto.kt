/*
 * Carries one product's name, HTML description, price, kind, sale flags and image links.
 */
package com.calrivan.uls.core.data.common

data class ProductDto(
    val name: String,
    val descriptionHtml: String,
    val price: Int,
    val type: ProductType,
    val pupilBook: Boolean,
    val forSale: Boolean,
    val imageUrl: String,
    val thumbnailUrl: String,
    val id: Int,
)
