/*
 * Shows up to two products side by side in one card, plus a helper that splits a product package
 * into pairs to feed such cards. The holder inflates two ProductPromoView tiles into the card's
 * LinearLayout root. loadContent hides both tiles, then fills and shows one tile per product, with
 * its thumbnail, formatted price, name and a click that passes that product to the callback.
 * Thumbnails load through Picasso; when a load fails, a bundled drawable named after the URL's
 * file is shown instead, if one exists.
 */
package com.calrivan.lessons.ui.nigeria.sales.card

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.common.ProductDto
import com.calrivan.uls.core.data.common.ProductsPackageDto
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FileUtils
import com.calrivan.uls.core.util.currencyFormatted
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

class ProductPromoCard(
    val products: List<ProductDto>,
    val callback: (ProductDto) -> Unit
) : Card<ProductPromoCard.Holder>(Holder::class) {
    override val layoutId: Int
        get() = R.layout.view_horizontal_products

    override fun Holder.loadContent() {
        val views = productOne.let { listOf(it, productTwo) }
        // Both tiles start hidden so a slot with no product stays gone; with a single product only
        // productOne is shown.
        views.forEach { it.visibility = View.GONE }

        // Each product goes into the tile at its own index.
        products.forEachIndexed { i, product ->
            val view = views[i]
            view.visibility = View.VISIBLE
            // If this URL fails to load, Picasso shows the bundled fallback drawable set below.
            Picasso.get().load(Uri.parse(product.thumbnailUrl))
                    .whenErrorTryToLoadLocally(product.thumbnailUrl, context)
                    .into(view.imageView)
            view.priceTextView.text = product.price.currencyFormatted()
            view.nameTextView.text = product.name
            view.setOnClickListener { callback(product) }
        }
    }

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    /**
     * itemView must be a LinearLayout or the cast fails; the tiles are inflated unattached and
     * added here in order, so productOne comes first.
     */
    class Holder(itemView: View) : CardHolder(itemView) {
        val linearLayout: LinearLayout = itemView as LinearLayout
        val productOne = ProductPromoView.new(LayoutInflater.from(itemView.context), linearLayout)
        val productTwo = ProductPromoView.new(LayoutInflater.from(itemView.context), linearLayout)

        init {
            linearLayout.addView(productOne)
            linearLayout.addView(productTwo)
        }
    }
}

// Uses a bundled drawable named like the URL's file as the error image, if one exists.
fun RequestCreator.whenErrorTryToLoadLocally(
    thumbnailUrl: String,
    context: Context
): RequestCreator {
    // A result of 0 means no matching drawable, so the request is returned without an error image.
    val resourceId = thumbnailUrl.getDrawableUrlRef(context)
            .takeIf { it != 0 }
            ?: return this

    return this.error(context.resources.getDrawable(resourceId)) ?: this
}

private fun String.getDrawableUrlRef(context: Context): Int {
    // For example, a URL ending in "/abc.png" gives the file name "abc".
    val fileName = Uri.parse(this).lastPathSegment
            .removeSuffix(".jpg")
            .removeSuffix(".png")
    return FileUtils.drawableRefForFileName(fileName, context)
}

val ProductsPackageDto.productPairs: List<List<ProductDto>>
    get() {
        val output = mutableListOf<MutableList<ProductDto>>()
        // An even index starts a new pair and an odd index joins the last one, so [a, b, c]
        // becomes [[a, b], [c]].
        products.forEachIndexed { i, product ->
            if (i % 2 == 0) output.add(mutableListOf(product))
            else output.last().add(product)
        }
        return output
    }
