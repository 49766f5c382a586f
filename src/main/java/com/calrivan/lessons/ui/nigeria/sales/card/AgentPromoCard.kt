/*
 * Shows one agent's photo, name, location and phone number on a card and hands taps on its call
 * button to the triggerCall callback given by whoever builds the card.
 */
package com.calrivan.lessons.ui.nigeria.sales.card

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.common.AgentPromoDto
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.squareup.picasso.Picasso

/**
 * The card never places the call itself; triggerCall is its only link back to the caller and is
 * invoked with no arguments.
 */
class AgentPromoCard(
    val agent: AgentPromoDto,
    val triggerCall: () -> Unit,
) : Card<AgentPromoCard.Holder>(Holder::class) {

    class Holder(itemView: View): CardHolder(itemView) {
        /**
         * Each view is looked up on first access and then kept by lazy, so a holder runs
         * findViewById at most once per view.
         */
        val imageView: ImageView by lazy { itemView.findViewById(R.id.photo_image_view) }
        val nameTextView: TextView by lazy { itemView.findViewById(R.id.name_text_view) }
        val locationTextView: TextView by lazy { itemView.findViewById(R.id.location_text_view) }
        /**
         * This id comes from the core module's resources rather than this app's R, so the layout
         * has to contain a view with that core id.
         */
        val phoneTextView: TextView by lazy { itemView.findViewById(com.calrivan.uls.core.R.id.phone_text_view) }
        val button: Button by lazy { itemView.findViewById(R.id.call_button) }
    }

    override val layoutId = R.layout.card_agent_promo


    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    override fun Holder.loadContent() {
        // The blank drawable shows while the photo loads and also replaces it if loading fails.
        Picasso.get()
            .load(Uri.parse(agent.photoUrl))
            .placeholder(R.drawable.blank)
            .error(R.drawable.blank)
            .into(imageView)
        nameTextView.text = agent.name
        locationTextView.text = agent.location
        phoneTextView.text = agent.phoneNumber
        button.text = "Call ${agent.name}"
        // The listener is replaced on every bind, so a recycled holder calls this card's
        // triggerCall rather than a previous card's.
        button.setOnClickListener{
            triggerCall()
        }
    }





}
