/*
 * Shows a dark, frameless dialog asking a Nigerian user for their state, with shouldSee deciding
 * whether it applies. The dialog's cards are a title, a subtitle and one row per state. Tapping a
 * row opens a confirmation alert, and only confirming reaches selectState, which records the
 * choice and closes the dialog.
 */
package com.calrivan.lessons.ui.nigeria.user_prompt

import android.content.Context
import android.os.Bundle

import com.calrivan.lessons.analytics.Anly
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusRow
import com.calrivan.uls.core.ui.fragment.RecyclerButtonDialogFragment
import com.calrivan.uls.core.util.ui.ButtonDef

import org.jetbrains.anko.support.v4.alert

class AskStateFragment: RecyclerButtonDialogFragment() {

    companion object {
        /**
         * True only in Nigeria while no state is stored, so once selectState saves one the prompt
         * no longer applies.
         */
        fun shouldSee(context: Context): Boolean =
            Config.country().isNigeria() && NigerianUser.load(context).state == null

        /**
         * Rows appear in this order, and the chosen name is saved exactly as written here.
         */
        val states = listOf(
                "Abia",
                "Adamawa",
                "Anambra",
                "Akwa Ibom",
                "Bauchi",
                "Bayelsa",
                "Benue",
                "Borno",
                "Cross River",
                "Delta",
                "Ebonyi",
                "Enugu",
                "Edo",
                "Ekiti",
                "Gombe",
                "Imo",
                "Jigawa",
                "Kaduna",
                "Kano",
                "Katsina",
                "Kebbi",
                "Kogi",
                "Kwara",
                "Lagos",
                "Nasarawa",
                "Niger",
                "Ogun",
                "Ondo",
                "Osun",
                "Oyo",
                "Plateau",
                "Rivers",
                "Sokoto",
                "Taraba",
                "Yobe",
                "Zamfara",
                "FCT"
        )
    }

    /**
     * The customization block runs with the card holder as receiver and reads the fragment's
     * context only when it runs.
     */
    val titleCard = BigTitle(
            "Which state do you live in?",
            {},
            0,
            null,
            0,
            customization = { this.titleTextView.setTextColor(context.resources.getColor(R.color.white)) }
    )

    val subtitleCard = BigTitle(
            "We'd like to know so we can tell you when Jolly Phonics events are happening in your state",
            {},
            40,
            0,
            0,
            customization = {
                this.titleTextView.setTextSize(16f)
                this.titleTextView.setTextColor(context.resources.getColor(R.color.white))
            }
    )

    // Each state row asks for confirmation before the choice is saved
    val stateCards = states.map { state -> TitleStatusRow(state, {
        alert("You live in $state state?", "Confirm selection") {
            positiveButton(android.R.string.ok) {
                selectState(state)
            }
            // Cancel only closes the alert, so nothing is saved and the dialog stays open.
            negativeButton(android.R.string.cancel) { }
        }.show()
    }) }

    /**
     * Sets the analytics property, then stores a copy of the loaded NigerianUser with only state
     * replaced, syncs, and dismisses last.
     */
    fun selectState(state: String) {
        Anly.firebase.setUserProperty("state_of_nigeria", state)
        val nigUser = NigerianUser.load(context)
        NigerianUser.store(nigUser.copy(state = state), context)
        NigerianUser.sync(context)
        dismiss()
    }

    /**
     * Must stay below the card properties, because Kotlin runs property initializers in
     * declaration order.
     */
    private val cards: List<Card<out CardHolder>> = listOf(titleCard, subtitleCard) + stateCards

    override fun getButtonDefinition(): ButtonDef? = null

    override fun getCards(): List<Card<out CardHolder>> = cards

    override val style: Int = STYLE_NO_TITLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be called in onCreate, before the dialog is built, to apply no frame and the dark
        // background theme.
        setStyle(STYLE_NO_FRAME, com.calrivan.uls.core.R.style.DialogDarkBG)
    }

}
