/*
 * Builds a purchase advert card for the current country. On creation it picks one of that
 * country's adverts at random and warms the image cache. On each bind it fills the title,
 * description, image and button and logs a view event. The button follows the country's action,
 * opening a URL through showUrl or the Nigeria sales flow through showNigeriaSales. Helpers below
 * cache the sales package to a file, prefer a bundled drawable over the remote image, and build
 * that remote address.
 */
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
import com.calrivan.lessons.services.UpdateableFile
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.LessonsApi
import com.calrivan.uls.core.data.common.SalesPackageDto
import com.calrivan.uls.core.data.common.getRandomOne
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FileUtils
import com.squareup.picasso.Picasso
import rx.Observable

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

    val countryDef: CountryAdvert = AdvertCountries.getThisCountry()!!
    /**
     * The advert is chosen once per card instance, so rebinding the same card keeps its advert
     * while a new card may show a different one.
     */
    val advert: Advert = countryDef.adverts.getRandomOne()

    init {
        // fetch() only downloads into Picasso's cache with no target, so the later bind can show
        // the remote image sooner; it always uses the remote URL, even when a bundled drawable
        // exists.
        Picasso.get().load(awsURL(advert.imageName)).fetch()
    }

    override fun Holder.loadContent() {
        topMarginOverride = 0
        // This fires on every bind, so bringing the card back into view logs another view tagged
        // with the advert's key.
        SalesAnalytics.track(SalesEvent.VIEWS_PROMO_CARD, SalesEvent.varient(advert.key))
        titleView.text = advert.title
        descriptionView.text = advert.description
        // LinkMovementMethod makes links in the description text tappable.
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


    /**
     * The action belongs to the country, not the advert, so every advert for a country leads to
     * the same place. Type url logs and opens the action's url, custom with key ng opens Nigeria
     * sales, and any other pair does nothing.
     */
    private fun performTapAction(countryDef: CountryAdvert) {
        val action = countryDef.action
        if (action.type == "url") {
            val url = action.url!!
            SalesAnalytics.track(SalesEvent.LOAD_WEB_STORE, mapOf("url" to url))
            showUrl(url)
        } else if (action.type == "custom" && action.key == "ng") {
            showNigeriaSales()
        }
    }


}

// Stores each fetched package and falls back to the stored copy when the request fails.
fun LessonsApi.fetchSalesPackageWithCaching(context: Context): Observable<SalesPackageDto> =
        Api.lessons.getSalesPackage()
                .map {
                    // map passes the package through unchanged after writing its JSON, so the
                    // stored file holds the last successful response.
                    UpdateableFile.NIGERIA_SALES_PACKAGE_V1.store(Api.gson.toJson(it), context)
                    it
                }
                .onErrorReturn {
                    // On any error the last stored JSON is parsed instead, so a failed request
                    // yields the previous package rather than an error.
                    val json = UpdateableFile.NIGERIA_SALES_PACKAGE_V1.load(context)
                    Api.gson.fromJson(json, SalesPackageDto::class.java)
                }

internal fun ImageView.loadLocallyThenRemotely(imageName: String) {
    with(Picasso.get()) {
        // A bundled drawable matching the image name wins; otherwise the awsURL address is used,
        // and either failure shows the promo teacher drawable.
        val builder = if (FileUtils.drawableExistsForFileName(imageName, context))
            load(FileUtils.drawableRefForFileName(imageName, context))
        else
            load(awsURL(imageName))
        builder
                .error(R.drawable.promo_teacher_pupil_books)
                .into(this@loadLocallyThenRemotely)
    }
}

/**
 * imageName is given without an extension and .jpg is appended, so an imageName of banner produces
 * a URL ending in /adverts/banner.jpg.
 */
internal fun awsURL(imageName: String) =
        "https://assets.example/adverts/$imageName.jpg"
