/*
 * Displays a partner's name, country, optional HTML profile text and optional image, with a
 * Contact button that runs the caller's tapEvent. Each bind first sets the margins, then fills or
 * hides the description and image depending on what the trainer profile supplies. Picasso loads
 * the image asynchronously. The holder clears the card view's content padding once, when it is
 * created.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.data.common.Partner
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.squareup.picasso.Picasso

open class PartnerProfileCard (
        val partner: Partner,
        val tapEvent: () -> Unit = {},
        val topMarginOverride: Int = 0
): Card<PartnerProfileCard.PartnerProfileHolder>(PartnerProfileHolder::class) {

    // Hashes the runtime class's simple name, so each subclass of this open class gets its own
    // view type.
    override val itemViewType = javaClass.simpleName.hashCode()

    override val layoutId = R.layout.card_partner_profile

    override var background = CardBackground.TOP_AND_BOTTOM

    override fun createHolder(view: ViewGroup) = PartnerProfileHolder(view)

    @SuppressLint("SetTextI18n")
    override fun PartnerProfileHolder.loadContent() {

        // This card's top margin; a zero top margin is replaced by a small default
        topMarginOverride = if (this@PartnerProfileCard.topMarginOverride == 0) {
            // Converts 4dp to pixels; at density 2.0 this gives 8px.
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
        } else {
            this@PartnerProfileCard.topMarginOverride
        }
        // The bottom margin is always 16dp, which is 32px at density 2.0.
        bottomMarginOverride = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()

        nameTextView.text = partner.name
        countryTextView.text = partner.country.name

        // A null trainer profile, a null HTML string and an empty one all take the hidden branch.
        if (!partner.trainerProfile?.profileHtml.isNullOrEmpty()) {
            descriptionTextView.visibility = View.VISIBLE
            descriptionTextView.text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(partner.trainerProfile?.profileHtml, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        @Suppress("DEPRECATION")
                        Html.fromHtml(partner.trainerProfile?.profileHtml)
                    }
            // Without this movement method, links inside the rendered HTML would show but could
            // not be tapped.
            descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            descriptionTextView.visibility = View.GONE
        }

        contactTextView.text = "Contact"

        if (!partner.trainerProfile?.imageUrl.isNullOrEmpty()) {
            profileImageView.visibility = View.VISIBLE
            Picasso.get().load(partner.trainerProfile?.imageUrl).into(profileImageView)
        } else {
            profileImageView.visibility = View.GONE
        }


        // The listener is set again on every bind, so a recycled holder calls the tapEvent of the
        // card currently bound to it.
        contactTextView.setOnClickListener {
            tapEvent()
        }
    }

    class PartnerProfileHolder(itemView: ViewGroup): CardHolder(itemView) {
        val profileImageView: ImageView = itemView.findViewById(R.id.profile_image_view)
        val nameTextView: TextView = itemView.findViewById(R.id.name_text_view)
        val contactTextView: Button = itemView.findViewById(R.id.contact_text_view)
        val countryTextView: TextView = itemView.findViewById(R.id.country_text_view)
        val descriptionTextView: TextView = itemView.findViewById(R.id.description_text_view)


        init {
            // cardView is nullable, so the padding is only cleared when the layout provides one.
            cardView?.setContentPadding(0, 0, 0, 0)
        }
    }
}
