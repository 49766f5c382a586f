/*
 * Shows a dialog that presents the testing pack as a centred title above two preview cards. A
 * footer button starts the pack's purchase. The button label appends the listing's price text when
 * it is available.
 */
package com.calrivan.lessons.ui.assessment

import android.view.Gravity
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.fragment.RecyclerFooterButtonDialogFragment
import com.calrivan.uls.core.util.ui.ButtonDef

class TestsPurchaseDialog : RecyclerFooterButtonDialogFragment() {

    /**
     * The title list is concatenated before the preview cards, so the title always renders first.
     */
    override fun getCards(): List<Card<out CardHolder>> =
            listOf<Card<out CardHolder>>(
                BigTitle("Testing Pack", customization = { titleTextView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER }, textColor = R.color.white)) +
            listOf<Card<out CardHolder>>(
                TestsIAPCard("Letter Sounds Test", "Understand letter sound knowledge, with a quick test", R.drawable.promo_graphic_sounds_test),
                TestsIAPCard("Phonics Screening Test", "Understand a pupils phonics skills, with the UK standard phonics test", R.drawable.promo_graphic_screening_check)
            )

    override fun getButtonDefinition(): ButtonDef {
        // The dialog must be hosted by MainActivity, or the cast throws. bp may be null, and then
        // the price is empty and the click only dismisses.
        val bp = (activity as MainActivity).bp
        val productID: String = LessonProduct.TESTS.productID
        val purchaseListingDetails = bp?.getPurchaseListingDetails(productID)
        // With no listing details, the label becomes "Buy Pack " with a trailing space.
        val priceText = purchaseListingDetails?.priceText ?: ""
        return ButtonDef("Buy Pack $priceText", {
            dismiss()
            bp?.purchase(activity, productID)
        })
    }
}
