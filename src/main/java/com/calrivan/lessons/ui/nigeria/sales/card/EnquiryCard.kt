/*
 * Renders an enquiry prompt as a card: a title, two HTML blocks around an image, and a button,
 * with each text first run through fillStateName against the given FutureStateDto. Tapping either
 * the card body or its button fires the same tapEvent callback.
 */
package com.calrivan.lessons.ui.nigeria.sales.card

import android.net.Uri
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.calrivan.lessons.ui.nigeria.sales.fillStateName
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.common.EnquiryPromptDto
import com.calrivan.uls.core.data.common.FutureStateDto
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.squareup.picasso.Picasso

class EnquiryCard(val def: EnquiryPromptDto, val futureState: FutureStateDto,
                  val tapEvent: () -> Unit) : Card<EnquiryCard.Holder>(Holder::class)
{
    /**
     * Unlike lazy lookups, these views are resolved as soon as the holder is constructed.
     */
    class Holder(itemView: View): CardHolder(itemView) {
        val topHtmlTextView = itemView.findViewById<TextView>(R.id.top_html_text_view)
        val imageView = itemView.findViewById<ImageView>(R.id.image_view)
        val bottomHtmlTextView = itemView.findViewById<TextView>(R.id.bottom_html_text_view)
        val button = itemView.findViewById<Button>(R.id.button)
    }


    override val layoutId = R.layout.card_enquiry
    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    override fun Holder.loadContent() {
        // titleTextView is not declared in Holder, so it comes from CardHolder. The title and
        // button text are set as plain strings, while the top and bottom blocks are parsed with
        // Html.fromHtml.
        titleTextView.text = def.title.fillStateName(futureState)
        topHtmlTextView.text = Html.fromHtml(def.topHtml.fillStateName(futureState))
        // The same imageUrl and the holder's context are also passed to whenErrorTryToLoadLocally
        // before the request is sent to imageView.
        Picasso.get().load(Uri.parse(def.imageUrl))
            .whenErrorTryToLoadLocally(def.imageUrl, context)
            .into(imageView)
        bottomHtmlTextView.text = Html.fromHtml(def.bottomHtml.fillStateName(futureState))
        button.text = def.buttonText.fillStateName(futureState)

        // Both the whole item and the button route to tapEvent, so a tap anywhere on the card
        // counts the same as pressing the button.
        itemView.setOnClickListener{
            tapEvent()
        }
        button.setOnClickListener{
            tapEvent()
        }

    }
}
