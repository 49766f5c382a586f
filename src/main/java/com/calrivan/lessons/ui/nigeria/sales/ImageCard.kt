/*
 * Displays an image in two stages with Picasso. First the thumbnail URL is loaded into the card's
 * image view, with whenErrorTryToLoadLocally applied to that request. Only after the thumbnail
 * succeeds is the full-size URL fetched and then loaded into the same view, replacing the
 * thumbnail. Failures at either stage are ignored, leaving whatever the view already shows.
 */
package com.calrivan.lessons.ui.nigeria.sales

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.calrivan.lessons.ui.nigeria.sales.card.whenErrorTryToLoadLocally
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ImageCard(
        val url: String,
        val thumbUrl: String) : Card<ImageCard.Holder>(ImageCard.Holder::class) {

    override val layoutId: Int
        get() = R.layout.card_image

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    override fun Holder.loadContent() {
        Picasso.get()
                .load(Uri.parse(thumbUrl))
                .whenErrorTryToLoadLocally(thumbUrl, context)
                .into(imageView, object : Callback {
                    override fun onSuccess() {
                        Picasso.get().load(Uri.parse(url))
                                .fetch(object : Callback {
                                    override fun onSuccess() {
                                        Picasso.get()
                                                .load(Uri.parse(url))
                                                .into(imageView)
                                    }

                                    override fun onError(e: Exception) {}
                                })
                    }

                    override fun onError(e: Exception) {}
                })

    }

    class Holder(itemView: View) : CardHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image_view) as ImageView
    }
}
