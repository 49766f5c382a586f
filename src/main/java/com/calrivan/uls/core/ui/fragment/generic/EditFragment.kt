/*
 * Shows the given input cards in a dialog with a "Save Changes" button. Pressing the button asks
 * for confirmation first. Only after the user confirms does the subclass's persist() run, then the
 * dialog is dismissed, and then onConfirmSave is called.
 */
package com.calrivan.uls.core.ui.fragment.generic

import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.model.InputField
import com.calrivan.uls.core.ui.cards.input.model.InputSection
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard
import com.calrivan.uls.core.ui.fragment.RecyclerButtonDialogFragment
import com.calrivan.uls.core.util.ui.ButtonDef
import org.jetbrains.anko.alert

/**
 * Fragment for editting information
 */
abstract class EditFragment(
    val inputCards: List<Card<out CardHolder>>,
    val onConfirmSave: () -> Unit
) : RecyclerButtonDialogFragment() {
    override fun getButtonDefinition() = ButtonDef(
        title = "Save Changes",
        event = this::confirmChanges
    )

    /**
     * apply returns inputCards itself. Only the first InputSectionCard gets the onLayout hook that
     * shows the keyboard.
     */
    override fun getCards(): List<Card<out CardHolder>> =
        inputCards.apply {
            find { it is InputSectionCard }?.let {
                (it as InputSectionCard).onLayout = { showKeyboard() }
            }
        }

    private fun confirmChanges() {
        activity!!.alert("Confirm that the changes you have made are correct", "Confirm Changes"
        ) {
            positiveButton("Confirm") { saveAndDismiss() }
            negativeButton("Cancel") { }
        }.show()
    }

    /**
     * This order means onConfirmSave runs only after persist() has returned and the dialog is
     * closed.
     */
    private fun saveAndDismiss() {
        persist()
        dismiss()
        onConfirmSave()
    }

    abstract fun persist()
}

fun inputSectionCardFrom(
    fields: List<InputField>,
    title: String
): List<InputSectionCard> {
    // Wraps all fields into one titled section and returns it as a single-card list.
    return listOf(InputSectionCard(InputSection(title, fields)))
}
