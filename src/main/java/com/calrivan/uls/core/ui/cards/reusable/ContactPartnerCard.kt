/*
 * Shows a partner's contact details on a card and passes taps to the caller's call and sendEmail
 * lambdas. loadContent reveals the phone row when either the trainer profile or the distributor
 * profile has a non-empty number. It reveals the email row when the email is non-empty, and it
 * always sets the country name. In each row, the title and the content view trigger the same
 * action, and the shown value is underlined.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.data.common.Partner
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder

open class ContactPartnerCard(
        val partner: Partner,
        val call: () -> Unit,
        val sendEmail: () -> Unit
) : Card<ContactPartnerCard.ContactPartnerCardHolder>(ContactPartnerCard.ContactPartnerCardHolder::class) {

    /**
     * javaClass is the runtime class, so each subclass of this open card gets its own view type,
     * and all instances of one class share it.
     */
    override val itemViewType: Int = javaClass.simpleName.hashCode()

    override val layoutId: Int = R.layout.card_contact_partner

    override var background: CardBackground = CardBackground.TOP_AND_BOTTOM

    override fun createHolder(view: ViewGroup): ContactPartnerCardHolder = ContactPartnerCardHolder(view)

    override fun ContactPartnerCardHolder.loadContent() {
        val phone = partner.trainerProfile?.phoneNumber
        // The phone row is left as the layout defines it only when both numbers are null or empty.
        // For example, a null trainer number with a distributor number of "" skips this block.
        if (!(phone.isNullOrEmpty() && partner.distributorProfile?.phoneNumber.isNullOrEmpty())) {
            phoneTitleTextView.visibility = View.VISIBLE
            phoneContentTextView.visibility = View.VISIBLE
            // The trainer number wins whenever it is non-empty. The distributor number is used only
            // when the trainer number is null or empty.
            phoneContentTextView.text = partner.phoneNumber
            phoneContentTextView.paintFlags = phoneContentTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            phoneTitleTextView.setOnClickListener { call() }
            phoneContentTextView.setOnClickListener { call() }
        }

        if (!partner.email.isNullOrEmpty()) {
            emailTitleTextView.visibility = View.VISIBLE
            emailContentTextView.visibility = View.VISIBLE
            emailContentTextView.text = partner.email
            emailContentTextView.paintFlags = emailContentTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            emailTitleTextView.setOnClickListener { sendEmail() }
            emailContentTextView.setOnClickListener { sendEmail() }
        }

        countryContentTextView.text = partner.country.name
    }

    class ContactPartnerCardHolder(itemView: ViewGroup) : CardHolder(itemView) {
        val emailTitleTextView = itemView.findViewById<View>(R.id.email_title_text_view) as TextView
        val emailContentTextView = itemView.findViewById<View>(R.id.email_content_text_view) as TextView
        val phoneTitleTextView = itemView.findViewById<View>(R.id.phone_number_title_text_view) as TextView
        val phoneContentTextView = itemView.findViewById<View>(R.id.phone_number_content_text_view) as TextView
        val countryContentTextView = itemView.findViewById<View>(R.id.country_content_text_view) as TextView

        init {
            // This is set for every holder at construction, before any content is bound.
            topMarginOverride = 64
        }
    }
}
