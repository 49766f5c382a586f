/*
 * Shows an in-app purchase offer using the XML layout `card_iap_purchase`. The holder looks up its
 * views by id once, when it is constructed. `loadContent` always fills the title, description and
 * purchase button. The small description, preview image and preview button are made visible only
 * when their optional values are non-null.
 */
package com.calrivan.lessons.ui.home.card

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.anjlab.android.iab.v3.SkuDetails
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import org.jetbrains.anko.find

class InAppPurchaseCard constructor(val title: String, val description: String, val previewButtonTitle: String? = null,
                                    val previewImageID: Int? = null, val descriptionSmall: String? = null,
                                    val skuDetails: SkuDetails?,
                                    val previewCallback: (() -> Unit)? = null,
                                    val purchaseCallback: () -> Unit)
    : Card<InAppPurchaseCard.Holder>(Holder::class) {

    override val layoutId = R.layout.card_iap_purchase

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    override fun Holder.loadContent() {
        titleView.text = title
        descriptionView.text = description

        // When the value is null the view is left untouched, so its visibility is whatever the
        // layout or an earlier bind set.
        descriptionSmall?.let {
            descriptionSmallView.visibility = View.VISIBLE
            descriptionSmallView.text = it
        }

        previewImageID?.let {
            previewImageView.visibility = View.VISIBLE
            previewImageView.setImageDrawable(context.resources.getDrawable(it))
        }

        // With a priceText of "1.99 USD" the label reads "Buy 1.99 USD"; with no SkuDetails it is
        // plain "Buy".
        purchaseButton.text = skuDetails?.run { "Buy $priceText" } ?: "Buy"
        purchaseButton.setOnClickListener { purchaseCallback() }

        // The preview button depends on the callback being present, not on `previewButtonTitle`,
        // so its title may still be null.
        previewCallback?.let { callback ->
            previewButton.visibility = View.VISIBLE
            previewButton.text = previewButtonTitle
            previewButton.setOnClickListener { callback() }
        }
    }

    class Holder(itemView: View) : CardHolder(itemView) {

        val titleView = itemView.find<TextView>(R.id.title_text_view)
        val descriptionView = itemView.find<TextView>(R.id.description_text_view)
        val descriptionSmallView = itemView.find<TextView>(R.id.description_small_text_view)
        val previewImageView = itemView.find<ImageView>(R.id.preview_image_view)
        val purchaseButton = itemView.find<Button>(R.id.purchase_button)
        val previewButton = itemView.find<Button>(R.id.preview_button)
    }

}
