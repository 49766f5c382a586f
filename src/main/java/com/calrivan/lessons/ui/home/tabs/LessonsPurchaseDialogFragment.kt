/*
 * Builds a purchase dialog for the complete pack. Its content is a centered title and three promo
 * cards. Each card's tap closes the dialog and opens a preview screen on the dialog's parent. The
 * parent must be a NavigationFragment, or the tap only dismisses. The footer button starts the
 * purchase and shows a price read from the hosting activity's billing object when the button is
 * defined.
 */
package com.calrivan.lessons.ui.home.tabs

import android.view.Gravity

import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.data.models.sound.Alternatives
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.lesson.SoundFragment
import com.calrivan.lessons.ui.lesson.alternatives.AlternativeFragment
import com.calrivan.lessons.ui.lesson.trickywords.TrickyWordGroupFragment
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.RecyclerFooterButtonDialogFragment
import com.calrivan.uls.core.util.ui.ButtonDef

class LessonsPurchaseDialogFragment : RecyclerFooterButtonDialogFragment() {
    /**
     * Builds a new list on each call, and each card's tap lambda captures this dialog instance.
     */
    override fun getCards(): List<Card<out CardHolder>> {
            return listOf(
                    BigTitle("The Master Pack", textColor = R.color.white, customization = { titleTextView.gravity = Gravity.CENTER }),
                    LessonsIAPCard("All 42 Sounds", "Songs, Word Banks, Formation Animations, Stories and More", "Preview /n/", R.drawable.promo_graphic_lessons) {
                        // This lookup runs before dismiss, so if there is no "n" entry the !!
                        // throws while the dialog is still showing.
                        val sound = SoundGroups.it.allSounds["n"]!!
                        // This card passes the parent's fragmentManager explicitly, while the
                        // other two rely on pushFragment's default.
                        dismiss()
                        (parentFragment as? NavigationFragment)?.pushFragment(SoundFragment.newInstance(sound), parentFragment!!.fragmentManager)
                    },
                    LessonsIAPCard("All 21 Alternatives", "Interactive Word Banks for each alternative sound spelling", "Preview /oa/", R.drawable.promo_graphic_alternatives) {
                        dismiss()
                        // first() throws if no sound has alternatives, and by then the dialog is
                        // already dismissed.
                        val sound = Alternatives.it.soundsWithAlternatives().first()
                        (parentFragment as? NavigationFragment)?.pushFragment(AlternativeFragment.newInstance(sound))
                    },
                    LessonsIAPCard("All 72 Tricky Words", "6 Groups of Tricky Words, organized by difficulty", "Preview Group 1", R.drawable.promo_graphic_tricky_words) {
                        dismiss()
                        val group = TrickyWordGroup.groups.first()
                        (parentFragment as? NavigationFragment)?.pushFragment(TrickyWordGroupFragment.newInstance(group))
                    }
            )
        }

    override fun getButtonDefinition(): ButtonDef {
            // The cast throws unless the host is MainActivity; a null bp yields an empty price and
            // a button that does nothing when tapped.
            val iabPack = (activity as MainActivity).bp
            // When there are no listing details the label becomes "Buy Pack " with a trailing
            // space.
            val priceStr = iabPack?.getPurchaseListingDetails(LessonProduct.COMPLETE_PACK.productID)?.priceText ?: ""
            // The lambda captures iabPack as it was when the button was defined, but it reads
            // activity again at tap time.
            return ButtonDef("Buy Pack ${priceStr}", { iabPack?.purchase(activity, LessonProduct.COMPLETE_PACK.productID) })
        }
}
