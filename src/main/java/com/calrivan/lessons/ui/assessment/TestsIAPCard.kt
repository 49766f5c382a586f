/*
 * Renders a card with a title, a description and a preview image for a purchasable pack, using the
 * shared purchase card layout with both of its buttons hidden. The Holder looks up each view once,
 * when it is constructed. loadContent then fills those views from the card's three constructor
 * values each time the card is bound.
 */
package com.calrivan.lessons.ui.assessment

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

class TestsIAPCard(
        val title: String,
        val description: String,
        val previewImage: Int
) : Card<TestsIAPCard.Holder>(TestsIAPCard.Holder::class) {

    override val layoutId = R.layout.card_iap_purchase

    override fun createHolder(view: ViewGroup): TestsIAPCard.Holder =
            TestsIAPCard.Holder(view)

    override fun Holder.loadContent() {
        titleView.text = title
        descriptionView.text = description
        // Clear the margins of the layout holding the purchase button, if it is a LinearLayout
        (purchaseButton.parent as? LinearLayout)?.run { (layoutParams as? LinearLayout.LayoutParams)?.setMargins(0,0,0,0) }
        // Visibility is set explicitly on every bind: the preview image is shown and both buttons
        // are hidden, whatever the layout declares.
        run {
            previewImageView.visibility = View.VISIBLE
            // previewImage must be a drawable resource id, because it is resolved through the
            // holder's context resources.
            previewImageView.setImageDrawable(context.resources.getDrawable(previewImage))
            purchaseButton.visibility = View.GONE
            previewButton.visibility = View.GONE
        }
    }

    /**
     * The layout must contain all five ids, or construction fails when a view is missing.
     */
    class Holder(itemView: View) : CardHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.title_text_view)
        val descriptionView: TextView = itemView.findViewById(R.id.description_text_view)
        val previewImageView: ImageView = itemView.findViewById(R.id.preview_image_view)
        val purchaseButton: Button = itemView.findViewById(R.id.purchase_button)
        val previewButton: Button = itemView.findViewById(R.id.preview_button)

    }
}
