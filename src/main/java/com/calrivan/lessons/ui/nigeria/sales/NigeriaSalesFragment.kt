/*
 * Presents a sales package as a portrait list of cards: its description, a grouped materials block
 * with a button, and a training promo. On view creation it warms Picasso's cache with three
 * package images and logs a fullscreen promo view. Every onward tap logs an analytics event under
 * the tapped part's analyticsKey. The materials and training routes both push SelectStateFragment
 * for this package, while each product card opens a ProductFragment.
 */
package com.calrivan.lessons.ui.nigeria.sales

import android.content.pm.ActivityInfo
import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.lessons.analytics.SalesEvent.Companion.varient
import com.calrivan.lessons.ui.nigeria.sales.card.ProductPromoCard
import com.calrivan.lessons.ui.nigeria.sales.card.TrainingPromoCard
import com.calrivan.lessons.ui.nigeria.sales.card.productPairs
import com.calrivan.uls.core.R
import com.calrivan.uls.core.data.common.SalesPackageDto
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.ButtonCard
import com.calrivan.uls.core.ui.cards.reusable.CardContainerCard
import com.calrivan.uls.core.ui.cards.reusable.TitleHtmlCard
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.squareup.picasso.Picasso

class NigeriaSalesFragment(val salesPackage: SalesPackageDto) : RecyclerFragment() {
  override val title: String get() = salesPackage.title

  override fun viewCreated() {
    val p = Picasso.get()

    val images = listOf(
        salesPackage.trainingsPackage.imageUrl,
        salesPackage.futureStatePage.agentEnquiryPrompt.imageUrl,
        salesPackage.futureStatePage.customerEnquiryPrompt.imageUrl
    )
    // fetch() downloads each image into Picasso's cache without a target view, so later loads of
    // the same URL can be served from there.
    images.forEach {
      p.load(it).fetch()
    }

    SalesAnalytics.track(SalesEvent.VIEWS_PROMO_FULLSCREEN, varient(salesPackage.analyticsKey))
  }

  /**
   * Always yields four top-level cards: the untitled description, the materials container, the
   * materials button and the training card, since productsSection returns two and trainingsSection
   * one.
   */
  override fun getCards(): List<Card<out CardHolder>> {
    return listOf<Card<out CardHolder>>(TitleHtmlCard("", salesPackage.descriptionHtml)) +
        productsSection() +
        trainingsSection()
  }

  override fun getRequestedOrientation(): Int {
    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
  }

  private fun productsSection(): List<Card<out CardHolder>> {
    // Shared by the title card's tap and the bottom button, so both log SELECTS_MATERIALS with the
    // products analyticsKey and open the same state picker.
    val selectButtonPress = {
      SalesAnalytics.track(
          SalesEvent.SELECTS_MATERIALS,
          varient(salesPackage.productsPackage.analyticsKey))
      pushFragment(SelectStateFragment(salesPackage))
    }
    val topCards: List<Card<out CardHolder>> = listOf(TitleHtmlCard(
        title = salesPackage.productsPackage.title,
        html = salesPackage.productsPackage.descriptionHtml,
        layoutId = R.layout.row_title_big_text,
        tapEvent = selectButtonPress
    ))
    // One promo card per entry of productPairs; if that is empty, the container holds only the
    // title card.
    val middleCards: List<Card<out CardHolder>> = salesPackage.productsPackage.productPairs
        .map {
          ProductPromoCard(it) {
            pushFragment(ProductFragment(it, salesPackage))
          }
        }
    val lastCards: List<Card<out CardHolder>> = listOf(
        ButtonCard(
            title = salesPackage.productsPackage.buttonText,
            action = { selectButtonPress() }
        )
    )

    // The top card and product cards are wrapped in one container card, so they render as a single
    // grouped block; the button (an AnkoCard, with no layoutId to inflate) follows it.
    return listOf(CardContainerCard(topCards + middleCards)) + lastCards
  }

  private fun trainingsSection(): List<TrainingPromoCard> {
    // Logs the training selection, then pushes the same SelectStateFragment the materials route
    // uses, so both flows continue in one state picker.
    return listOf(TrainingPromoCard(salesPackage.trainingsPackage) {
      SalesAnalytics.track(
          SalesEvent.SELECTS_TRAINING,
          varient(salesPackage.trainingsPackage.analyticsKey)
      )
      pushFragment(SelectStateFragment(salesPackage))
    })
  }
}
