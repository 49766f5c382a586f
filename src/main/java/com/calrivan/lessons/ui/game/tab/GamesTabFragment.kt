/*
 * Builds the Games tab from a title, a closable help bubble and one card per game. Each card tap
 * checks whether the games product is enabled at that moment. If it is, the game is pushed onto
 * the parent's fragment manager; if not, GamesPurchaseDialog opens. The file also adds a
 * ViewManager helper for large, left-aligned card titles.
 */
package com.calrivan.lessons.ui.game.tab

import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.lessons.ui.assessment.createClosableBubble
import com.calrivan.lessons.ui.game.sound.SoundBeeGameFragment
import com.calrivan.lessons.ui.game.sound.WordBeeGameFrament
import com.calrivan.lessons.ui.home.LessonsTab
import com.calrivan.lessons.ui.home.card.GameCard
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.util.ui.cardInset
import com.calrivan.uls.core.util.ui.show
import android.view.Gravity
import android.view.ViewManager
import android.widget.TextView
import org.jetbrains.anko.textView

class GamesTabFragment: LessonsTab() {
    override val title: String = "Games"
    override val tabBackground: Int = R.color.jollyBlue
    override val colorScheme: FragmentStyle
        get() = FragmentStyle.blue

    override val footerScrollSpeedDivisor: Int = 3
    override fun getCards(): List<Card<*>> {
        // listOfNotNull drops any entry that comes back null before the list is appended to the
        // title cards.
        return createTitle(title) +
                listOfNotNull(
                        createClosableBubble("Playing these games helps children practice the core " +
                                "phonics skills\n\nThe games automatically adjust to the child's ability!"),
                        GameCard(R.drawable.bkg_sound_buzz_card, topMargin = 0, description = "Practice the sounds by tapping on the bee carrying the sound you hear!", backgroundColorRes = context.resources.getColor(R.color.sound_card_bg)) {
                            if (gamesEnabled) {
                                pushFragment(SoundBeeGameFragment(), fragmentManager = parentFragment?.fragmentManager)
                            } else {
                                showPurchaseDialog()
                            }
                        },
                        GameCard(R.drawable.bkg_word_buzz_card, description = "Practice blending by tapping on the bee carrying the word you hear!",
                                backgroundColorRes = context.resources.getColor(R.color.word_buzz_bg),
                                topMargin = context.cardInset) {
                            if (gamesEnabled) {
                                pushFragment(WordBeeGameFrament(), fragmentManager = parentFragment?.fragmentManager)
                            } else {
                                showPurchaseDialog()
                            }
                        }
                )
    }

    fun showPurchaseDialog() {
        show(GamesPurchaseDialog())
    }

    /**
     * Because this is a getter, the permission is queried on each tap, so a purchase made while
     * the tab is open takes effect on the next tap.
     */
    val gamesEnabled: Boolean
        get() = PermissionManager.isProductEnabled(LessonProduct.GAMES)
}

/** Large, left-aligned title text for a card. */
fun ViewManager.cardTitleTextView(init: TextView.() -> Unit = {}): TextView = textView {
    gravity = Gravity.LEFT
    // TextView text size is set in sp, so 30 scales with the user's font settings.
    textSize = 30f
    // init runs after the defaults, so callers can override the gravity or the size.
    init()
}
