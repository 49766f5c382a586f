@file:JvmName("ProductPromoCardKt")

package com.calrivan.lessons.ui.nigeria.sales.card

import android.content.Context
import android.net.Uri
import com.calrivan.uls.core.data.common.ProductDto
import com.calrivan.uls.core.data.common.ProductsPackageDto
import com.calrivan.uls.core.util.FileUtils
import com.squareup.picasso.RequestCreator

// Uses a bundled drawable named like the URL's file as the error image, if one exists.
fun RequestCreator.whenErrorTryToLoadLocally(
    thumbnailUrl: String,
    context: Context
): RequestCreator {
    // A result of 0 means no bundled drawable was found, so the request keeps its existing error
    // handling.
    val resourceId = thumbnailUrl.getDrawableUrlRef(context)
            .takeIf { it != 0 }
            ?: return this

    return this.error(context.resources.getDrawable(resourceId)) ?: this
}

private fun String.getDrawableUrlRef(context: Context): Int {
    val fileName = Uri.parse(this).lastPathSegment
            .removeSuffix(".jpg")
            .removeSuffix(".png")
    return FileUtils.drawableRefForFileName(fileName, context)
}

val ProductsPackageDto.productPairs: List<List<ProductDto>>
    get() {
        val output = mutableListOf<MutableList<ProductDto>>()
        // Even indices start a new pair and odd ones join it; five products give
        // [[0,1],[2,3],[4]], and an empty list gives no pairs.
        products.forEachIndexed { i, product ->
            if (i % 2 == 0) output.add(mutableListOf(product))
            else output.last().add(product)
        }
        return output
    }
