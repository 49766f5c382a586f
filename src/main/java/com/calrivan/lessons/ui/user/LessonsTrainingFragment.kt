/*
 * Shows an editable training-details screen for the loaded user, with trainer name and training
 * number fields in one section and a training date card below it. Each field starts from the
 * user's current value and writes edits back into that user through its persist callback. On
 * pause, the user is saved.
 */
package com.calrivan.lessons.ui.user

import android.text.InputType
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.datepicker.DateEntryCard
import com.calrivan.uls.core.ui.cards.input.model.DateInputField
import com.calrivan.uls.core.ui.cards.input.model.InputSection
import com.calrivan.uls.core.ui.cards.input.model.TextInputField
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import org.threeten.bp.LocalDate

class LessonsTrainingFragment : RecyclerFragment() {

    /**
     * Loaded once on first access and shared by all three fields, so their persist callbacks edit
     * the same object that onPause stores.
     */
    val user by lazy { NigerianUser.load(context) }

    val trainerNameField by lazy {
        TextInputField(
            "Trainer",
            user.trainerName ?: "",
            persist = { user.trainerName = it })
    }

    /**
     * Selectable dates run from one year before today to one week after it, starting at the stored
     * training date, or today when there is none.
     */
    val trainingDateField by lazy {
        DateInputField(
            "Training Date",
            LocalDate.now().minusYears(1),
            LocalDate.now().plusWeeks(1),
            user.trainingDate ?: LocalDate.now(),
            persist = { user.trainingDate = it }
        )
    }

    /**
     * Text that is empty, non-numeric or too large for an Int makes toIntOrNull return null, which
     * clears the stored ID; "42" stores 42.
     */
    val trainingIDField by lazy {
        TextInputField(
            "Training Number",
            user.trainingId?.toString() ?: "",
            inputType = InputType.TYPE_CLASS_NUMBER,
            persist = { user.trainingId = it.toIntOrNull() }
        )
    }

    /**
     * The date card gets two empty callbacks, so the chosen date reaches the user only through
     * trainingDateField's persist.
     */
    override fun getCards(): List<Card<out CardHolder>> {
        return listOf(
            InputSectionCard(
                InputSection(
                    "Training Details", listOf(
                        trainerNameField,
                        trainingIDField
                    )
                )
            ),


            DateEntryCard(
                trainingDateField,
                {},
                { _: LocalDate -> }
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // The store call is handed to validateInput as its callback.
        validateInput { NigerianUser.store(user, context) }
    }

    override fun canGoBack() = true

    override val title = "My Training"

}
