/*
 * Groups products under a title, HTML description, button text and analytics key.
 */
package com.calrivan.uls.core.data.common

data class ProductsPackageDto(
    val title: String,
    val descriptionHtml: String,
    val products: List<ProductDto>,
    val buttonText: String,
    val analyticsKey: String,
)
