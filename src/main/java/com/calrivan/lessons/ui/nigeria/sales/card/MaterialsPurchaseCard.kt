package com.calrivan.lessons.ui.nigeria.sales.card

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.lessons.data.models.config.Advert
import com.calrivan.lessons.data.models.config.AdvertCountries
import com.calrivan.lessons.data.models.config.CountryAdvert
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.common.getRandomOne
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.squareup.picasso.Picasso

/**
 * Promo card for the current country, showing one advert picked at random.
 */
class MaterialsPurchaseCard(val context: Context,
                            val showUrl: (url: String) -> Unit,
                            val showNigeriaSales: () -> Unit) : Card<MaterialsPurchaseCard.Holder>(Holder::class) {

    class Holder(itemView: View): CardHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.title_text_view)
        val descriptionView = itemView.findViewById<TextView>(R.id.description_text_view)
        val previewImageView = itemView.findViewById<ImageView>(R.id.preview_image_view)
        val purchaseButton = itemView.findViewById<Button>(R.id.purchase_button)
    }

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    /**
     * This throws at construction when AdvertCountries.thisCountry is null, so the card must only
     * be built where a country is set.
     */
    val countryDef: CountryAdvert = AdvertCountries.thisCountry!!
    /**
     * The advert is picked once per card, so rebinding the same card shows the same advert.
     */
    val advert: Advert = countryDef.adverts.getRandomOne()

    init {
        // Prefetches the remote image when the card is created so it is cached before the card
        // binds.
        Picasso.get().load(advert.imageName.awsURL()).fetch()
    }

    override fun Holder.loadContent() {
        setTopMarginOverride(0)
        // The view event is tracked on every bind, so scrolling the card back into view counts it
        // again.
        SalesAnalytics.track(SalesEvent.VIEWS_PROMO_CARD, SalesEvent.varient(advert.key))
        titleView.text = advert.title
        descriptionView.text = advert.description
        // Needed so links inside the description text respond to taps.
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
        previewImageView.visibility = View.VISIBLE
        previewImageView.loadLocallyThenRemotely(advert.imageName)
        purchaseButton.setText(advert.buttonTitle)
        purchaseButton.setOnClickListener {
            performTapAction(countryDef)
        }
    }


    override var background: CardBackground = CardBackground.NONE

    override val layoutId = R.layout.card_iap_purchase


    private fun performTapAction(countryDef: CountryAdvert) {
        val action = countryDef.action
        if (action.type == "url") {
            // A "url" action must carry a url, or this throws.
            val url = action.url!!
            SalesAnalytics.track(SalesEvent.LOAD_WEB_STORE, mapOf("url" to url))
            showUrl(url)
        } else if (action.type == "custom" && action.key == "ng") {
            showNigeriaSales()
        }
    }


}
