/*
 * Shows an in-app notification as a list card. The holder looks up its title, description, image
 * and button views once per view. loadContent fills those views from the notification and makes
 * the button call the callback that the card's owner supplies.
 */
package com.calrivan.lessons.ui.notification

import android.net.Uri
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.squareup.picasso.Picasso

class InAppNotificationCard(val notification: InAppNotification,
                            val callback: () -> Unit)
    : Card<InAppNotificationCard.Holder>(Holder::class) {

    override fun Holder.loadContent() {
        titleView.text = notification.title
        // The description is parsed as HTML, so its markup shows as formatting rather than as
        // literal tags.
        descriptionView.text = Html.fromHtml(notification.description)
        purchaseButton.text = notification.buttonText
        // Picasso fetches the image in the background from the URL and places it into the preview
        // view.
        Picasso.get().load(Uri.parse(notification.imageUrl)).into(previewImageView)
        purchaseButton.setOnClickListener { callback() }
    }

    override val layoutId: Int get() = R.layout.card_iap_purchase

    override fun createHolder(view: ViewGroup): Holder = Holder(view)

    class Holder(itemView: View) : CardHolder(itemView) {

        val titleView = itemView.findViewById<View>(R.id.title_text_view) as TextView
        val descriptionView = itemView.findViewById<View>(R.id.description_text_view) as TextView
        val previewImageView = itemView.findViewById<View>(R.id.preview_image_view) as ImageView
        val purchaseButton = itemView.findViewById<View>(R.id.purchase_button) as Button
    }
}
