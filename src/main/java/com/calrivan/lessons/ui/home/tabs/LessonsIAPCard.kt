/*
 * Shows a purchase-style card with a title, a description, a preview image and an optional preview
 * action. loadContent always shows the image and always hides the purchase button. When
 * previewCallback is non-null, it labels and shows the preview button and makes both that button
 * and the whole card run the callback. A null callback leaves no click listener set by this card.
 */
package com.calrivan.lessons.ui.home.tabs

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

class LessonsIAPCard(val title:String, val description:String, val previewButtonTitle:String, val previewImageID:Int, val previewCallback:(()->Unit)?):Card<LessonsIAPCard.Holder>(LessonsIAPCard.Holder::class) {

    override val layoutId: Int
        get() = R.layout.card_iap_purchase

    override fun createHolder(view: ViewGroup): Holder = Holder(view)

    override fun Holder.loadContent() {
        titleView.text = title
        descriptionView.text = description
        previewImageView.visibility = View.VISIBLE
        // previewImageID must name a drawable resource, or getDrawable throws
        // Resources.NotFoundException.
        previewImageView.setImageDrawable(context.resources.getDrawable(previewImageID))
        purchaseButton.visibility = View.GONE
        // The preview button's visibility is set only in this branch, so with a null callback it
        // keeps its existing state.
        previewCallback?.let { previewCallback ->
            previewButton.visibility = View.VISIBLE
            previewButton.text = previewButtonTitle
            previewButton.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view:View) {
                    previewCallback()
                }
            })
            // A tap anywhere on the card does the same thing as the preview button.
            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view:View) {
                    previewCallback()
                }
            })
        }
    }

    class Holder(itemView:View): CardHolder(itemView) {
        val titleView = itemView.findViewById<View>(R.id.title_text_view) as TextView
        val descriptionView = itemView.findViewById<View>(R.id.description_text_view) as TextView
        val previewImageView = itemView.findViewById<View>(R.id.preview_image_view) as ImageView
        val purchaseButton = itemView.findViewById<View>(R.id.purchase_button) as Button
        val previewButton = itemView.findViewById<View>(R.id.preview_button) as Button
    }
}
