/*
 * Dialog fragment showing caller-supplied input cards above one footer button labelled
 * buttonTitle; pressing the button passes the dialog itself to completed.
 */
package com.calrivan.uls.core.ui.fragment.generic

import android.annotation.SuppressLint
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard
import com.calrivan.uls.core.ui.fragment.RecyclerFooterButtonDialogFragment
import com.calrivan.uls.core.util.ui.ButtonDef

class InputDialog() : RecyclerFooterButtonDialogFragment() {

    var completed: (InputDialog) -> Unit = {}
    var inputCards: List<Card<out CardHolder>> = emptyList()
    var buttonTitle: String = ""
    var title: String = ""

    /**
     * The arguments are only stored in fields, so an instance built with the empty constructor
     * keeps empty cards, blank titles and a no-op callback.
     */
    @SuppressLint("ValidFragment")
    constructor(
        title: String,
        buttonTitle: String,
        inputCards: List<Card<out CardHolder>>,
        completed: (InputDialog) -> Unit) : this() {
        this.title = title
        this.buttonTitle = buttonTitle
        this.inputCards = inputCards
        this.completed = completed
        // Hooked once the cards are assigned: laying out the first input section shows the keyboard.
        inputCards.filterIsInstance<InputSectionCard>().firstOrNull()?.onLayout = { showKeyboard() }
    }

    override fun getCards() = inputCards
    /**
     * Passing this lets the callback reach the dialog, for example to read its inputCards.
     */
    override fun getButtonDefinition() =
        ButtonDef(title = buttonTitle, event = { completed(this) })
}
