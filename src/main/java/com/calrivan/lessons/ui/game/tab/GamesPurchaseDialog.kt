/*
 * Offers the games pack for purchase, with a centred title and one preview card per game above a
 * footer buy button. A preview closes the dialog and pushes that game into the parent navigation
 * fragment. The footer button shows the store price and starts the purchase through the activity's
 * billing object.
 */
package com.calrivan.lessons.ui.game.tab

import android.view.Gravity
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.game.sound.SoundBeeGameFragment
import com.calrivan.lessons.ui.game.sound.WordBeeGameFrament
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.RecyclerFooterButtonDialogFragment
import com.calrivan.uls.core.util.ui.ButtonDef

class GamesPurchaseDialog: RecyclerFooterButtonDialogFragment() {
    override fun getCards(): List<Card<*>> {
        return listOf(
                BigTitle(title = "Games Pack", textColor = R.color.white) {
                    titleTextView.gravity = Gravity.CENTER
                },
                GamesIAPCard(title = "Sound Buzz",
                        description = "Exciting game for practicing the sounds, it adapts to the child's current sound knowledge",
                        backgroundColor = R.color.sound_card_bg,
                        previewImageID = R.drawable.bkg_sound_buzz_card,
                        previewCallback = {
                            dismiss()
                            (parentFragment as? NavigationFragment)?.pushFragment(SoundBeeGameFragment(),
                                    fragmentManager = parentFragment?.fragmentManager)
                        }),
                GamesIAPCard(title = "Word Buzz",
                        description = "Exciting game for practicing blending and reading, it adapts to the child's current reading level",
                        backgroundColor = R.color.word_buzz_bg,
                        previewImageID = R.drawable.bkg_word_buzz_card,
                        previewCallback = {
                            dismiss()
                            (parentFragment as? NavigationFragment)?.pushFragment(WordBeeGameFrament(),
                                    fragmentManager = parentFragment?.fragmentManager)
                        })
        )
    }

    override fun getButtonDefinition(): ButtonDef {
        // This is a hard cast, so the dialog must be shown from a MainActivity or it throws.
        val activity = activity as MainActivity
        val bp = activity.bp
        val productID = LessonProduct.GAMES.productID
        val product = bp?.getPurchaseListingDetails(productID)

        // If bp is null, the label carries no price and tapping only closes the dialog. If only
        // the listing is missing, the price is dropped but tapping still starts the purchase.
        return ButtonDef(title = "Buy Pack ${product?.priceText ?: ""}",
                event = {
                    dismiss()
                    bp?.purchase(this@GamesPurchaseDialog.activity, productID)
                })
    }
}
