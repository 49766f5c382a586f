/*
 * A single product tile, inflated from view_product_promo, with its image, price and name views.
 * Each child view is looked up only on first access and then cached.
 */
package com.calrivan.lessons.ui.nigeria.sales.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.teachphonics.teachers.R

class ProductPromoView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val imageView: ImageView by lazy { findViewById<View>(R.id.image_view) as ImageView }
    val priceTextView: TextView by lazy { findViewById<View>(com.calrivan.uls.core.R.id.price_text_view) as TextView }
    val nameTextView: TextView by lazy { findViewById<View>(R.id.name_text_view) as TextView }

    companion object {
        /**
         * The layout's root must be a ProductPromoView or the cast fails; the tile is not attached
         * to parent, so the caller must add it.
         */
        fun new(inflater: LayoutInflater, parent: ViewGroup): ProductPromoView =
                inflater.inflate(R.layout.view_product_promo, parent, false) as ProductPromoView
    }
}
