/*
 * Edits one NumberInputField with a HorizontalNumberPicker. Each bind shows the field's title and
 * fills the picker. Taps are routed back into field.number, and numberChanged is then called if it
 * is set.
 */
package com.calrivan.uls.core.ui.cards.input.numberpicker

import android.view.View
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.ui.cards.input.model.NumberInputField

class NumberEntryCard(val field: NumberInputField, var numberChanged: (() -> Unit)? = null) :
    InputCard<NumberEntryCard.Holder>(Holder::class) {

    /**
     * Cards whose fields share a title also share a view type.
     */
    override val itemViewType: Int = field.title.hashCode()
    override val layoutId: Int = R.layout.card_number_picker

    lateinit var holder: Holder

    override val inputFields: List<NumberInputField> = listOf(field)
    /**
     * Validation always passes.
     */
    override fun validate(): Boolean = true

    // The background is fixed; assignments are ignored.
    override var background: CardBackground
        get() = CardBackground.TOP_AND_BOTTOM
        set(value) {}

    override fun Holder.loadContent() {
        assert(titleTextView.text == "")
        holder = this
        titleTextView.text = field.title

        // Every bind resets the picker to 2 to 4 with the field's number selected.
        numberPicker.setNumberRange(2, 4, field.number)

        // Assigned after setNumberRange, because the handler is only called from a cell tap. Each
        // bind replaces the handler from the previous bind.
        numberPicker.selectionEvent = { number ->
            field.number = number
            numberChanged?.invoke()
        }
    }

    override fun cleanupCurrentContent() {}

    class Holder(itemView: View) : CardHolder(itemView) {
        val numberPicker: HorizontalNumberPicker = itemView.findViewById(R.id.number_picker)
    }
}
