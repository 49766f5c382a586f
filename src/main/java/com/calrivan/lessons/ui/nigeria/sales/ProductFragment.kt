/*
 * Shows one product in portrait: its name, image, description and formatted price, with a Buy
 * Products button and a VIEW_PRODUCT analytics event on view creation. The button leads to
 * SelectStateFragment, which receives only the sales package, not the product.
 */
package com.calrivan.lessons.ui.nigeria.sales

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.uls.core.data.common.ProductDto
import com.calrivan.uls.core.data.common.SalesPackageDto
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleBigTextCard
import com.calrivan.uls.core.ui.cards.reusable.TitleHtmlCard
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.util.currencyFormatted
import com.calrivan.uls.core.util.ui.ButtonDef

/**
 * Lint's ValidFragment check is silenced because the product and package arrive through the
 * constructor.
 */
@SuppressLint("ValidFragment")
class ProductFragment(val productDto: ProductDto, val salesPackageDto: SalesPackageDto) : RecyclerFragment() {
  override val title: String get() = productDto.name

  override fun getCards(): List<Card<out CardHolder>> {
    return listOf(
        BigTitle(productDto.name),
        ImageCard(productDto.imageUrl, productDto.thumbnailUrl),
        TitleHtmlCard(html = productDto.descriptionHtml),
        TitleBigTextCard("Price", productDto.price.currencyFormatted())
    )
  }

  override fun getButtonDefinition(): ButtonDef? {
    return ButtonDef("Buy Products", {
      pushFragment(SelectStateFragment(salesPackageDto))
    })
  }

  override fun getRequestedOrientation(): Int {
    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
  }

  override fun viewCreated() {
    super.viewCreated()

    // super.viewCreated() runs before this event, which carries the product name under the key
    // Product.
    SalesAnalytics.track(SalesEvent.VIEW_PRODUCT, mapOf("Product" to productDto.name))
  }
}
