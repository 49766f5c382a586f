/*
 * Card that promotes a training package. loadContent copies the package's title, top and bottom
 * HTML text, image and button label into the holder's views. The image loads with the same
 * local-drawable fallback used for product thumbnails. Tapping either the card or the button runs
 * the same tapEvent.
 */
package com.calrivan.lessons.ui.nigeria.sales.card

import android.net.Uri
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.common.TrainingsPackageDto
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.squareup.picasso.Picasso
import kotlin.reflect.KClass

class TrainingPromoCard(
    val trainingsPackage: TrainingsPackageDto,
    val tapEvent: () -> Unit
): Card<TrainingPromoCard.Holder>(Holder::class) {
    /**
     * Gives the same Holder class that is passed to the Card constructor.
     */
    override val holderClass: KClass<Holder> = Holder::class

    override fun createHolder(view: ViewGroup)= Holder(view)

    override val layoutId: Int
        get() = R.layout.card_training_promo

    override fun Holder.loadContent() {
        titleTextView.text = trainingsPackage.title
        // Html.fromHtml turns the HTML markup into styled text.
        topHtmlTextView.text = Html.fromHtml(trainingsPackage.topDescriptionHtml)

        Picasso.get().load(Uri.parse(trainingsPackage.imageUrl))
                .whenErrorTryToLoadLocally(trainingsPackage.imageUrl, context)
                .into(imageView)

        bottomHtmlTextView.text = Html.fromHtml(trainingsPackage.bottomDescriptionHtml)
        // cardView is nullable, so the card tap is wired only when it exists; the button below
        // always triggers it.
        cardView?.setOnClickListener { tapEvent() }

        button.text = trainingsPackage.buttonText
        button.setOnClickListener { tapEvent() }
    }

    /**
     * Views are found once, when the holder is built; each cast fails if the layout lacks that id.
     */
    class Holder(itemView: View): CardHolder(itemView) {
        val topHtmlTextView = itemView.findViewById<View>(R.id.top_html_text_view) as TextView
        val imageView = itemView.findViewById<View>(R.id.image_view) as ImageView
        val bottomHtmlTextView = itemView.findViewById<View>(R.id.bottom_html_text_view) as TextView
        val button = itemView.findViewById<View>(R.id.button) as Button
    }
}
