package com.calrivan.uls.core.ui.cards.input.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout

import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.ui.cards.input.model.InputField
import com.calrivan.uls.core.ui.cards.input.model.InputSection
import com.calrivan.uls.core.ui.cards.input.model.TextInputField

import java.util.LinkedList
import java.util.Random

/**
 * A card with a list of inputs
 */
class InputSectionCard(
        val inputSection: InputSection,
        var onLayout: ((List<InputFieldRow>) -> Unit) = {},
        val deleteEvent: (() -> Unit)? = null) : InputCard<InputSectionCard.Holder>(Holder::class) {

    constructor(textInputField: TextInputField) :
            this(InputSection(textInputField.title, listOf(textInputField)))

    // Random type in 0 until 50000, so two cards can share a type and a recycled holder's rows may
    // belong to another section.
    override val itemViewType: Int = Random().nextInt(50000)
    override val layoutId: Int = R.layout.card_text_input_section

    // Always drawn with top and bottom corners; assigned values are ignored
    override var background: CardBackground
        get() = CardBackground.TOP_AND_BOTTOM
        set(value) {}

    override val inputFields: List<InputField> = inputSection.fields

    class Holder(itemView: View) : CardHolder(itemView) {
        val linearLayout = itemView.findViewById<View>(R.id.input_container) as LinearLayout
        val deleteButton = itemView.findViewById<View>(R.id.delete_button) as Button
    }

    val inputLayouts = LinkedList<InputFieldRow>()

    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun Holder.loadContent() {
        // The first child is the title, then we create a row for each field
        titleTextView.text = inputSection.title
        titleTextView.visibility = if (inputSection.title.isNotEmpty())
            View.VISIBLE else View.GONE

        // Only the title view present means rows were never built; a rebound holder already has
        // them, so they are not added twice.
        if (linearLayout.childCount == 1) {

            val inflater = LayoutInflater.from(context)
            // Rows of a holder built earlier are dropped, so only this holder's rows are kept.
            inputLayouts.clear()

            // Create a row from each of the fields
            inputSection.fields.forEachIndexed { i, fieldItem ->

                val view = inflater.inflate(fieldItem.layoutId(), linearLayout, false)
                linearLayout.addView(view)
                Log.i("InputSecionCard", "Creating Field $fieldItem")

                // Every field layout must inflate to a view implementing InputFieldRow, or this
                // cast throws.
                val inputFieldRow = view as InputFieldRow
                inputFieldRow.setupWithField(fieldItem)
                // inputLayouts is filled only when rows are built; a reused holder keeps the rows
                // it already has.
                inputLayouts += inputFieldRow

                // For last field, change the IME action
                if (view is ValidatedTextInputLayout) {
                    // Only the final text row gets Done; earlier ones get Next so the keyboard
                    // moves focus onwards.
                    if (i == inputSection.fields.size - 1) {
                        view.editText.imeOptions = EditorInfo.IME_ACTION_DONE
                    } else {
                        view.editText.imeOptions = EditorInfo.IME_ACTION_NEXT
                    }
                }
            }

        }

        deleteEvent?.let {
            deleteButton.visibility = View.VISIBLE
            deleteButton.setOnClickListener { deleteEvent.invoke() }
        } ?: run {
            deleteButton.visibility = View.GONE
        }

        // Runs on every bind, even when no rows were created, passing the current list.
        onLayout.invoke(inputLayouts)
    }

    override fun validate(): Boolean {
        // Every row is validated, so each failing row shows its message.
        return inputLayouts.map { it.validate() }.all { it }
    }

    override fun cleanupCurrentContent() {}
}
