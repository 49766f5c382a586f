/*
 * Shows an editable form for the locally saved NigerianUser: name, school and phone text inputs in
 * one section, plus a state picker dialog. Each field starts from the stored value and writes
 * edits back into the same user object through its persist lambda. On pause, NigerianUser.store
 * saves that user inside the validateInput callback.
 */
package com.calrivan.lessons.ui.user

import android.text.InputType
import com.calrivan.lessons.ui.nigeria.user_prompt.AskStateFragment
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.model.InputSection
import com.calrivan.uls.core.ui.cards.input.model.NullableSelectField
import com.calrivan.uls.core.ui.cards.input.model.TextInputField
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard
import com.calrivan.uls.core.ui.cards.reusable.SingleSelectDialogCard
import com.calrivan.uls.core.ui.fragment.RecyclerFragment

class LessonsUserDetailsFragment : RecyclerFragment() {

    /**
     * Loaded lazily on first access, so the four fields below, which read it when they are first
     * built, all share this one instance.
     */
    val user by lazy { NigerianUser.load(context) }
    val nameField by lazy {
        // A null stored name shows as an empty box; persist writes the edited text into user,
        // which onPause later passes to NigerianUser.store.
        TextInputField("Name", user.name ?: "", persist = { user.name = it })
    }
    val schoolField by lazy {
        TextInputField("School", user.schoolName ?: "", persist = { user.schoolName = it })
    }
    val phoneField by lazy {
        TextInputField("Phone Number", user.phoneNumber ?: "", InputType.TYPE_CLASS_PHONE, persist = { user.phoneNumber = it })
    }
    val stateField: NullableSelectField<String> by lazy {
        // titleForOption labels a null state "No State", and persist writes the chosen value, null
        // included, back to user.state.
        NullableSelectField("State", AskStateFragment.states, user.state, titleForOption = { it ?: "No State" }, persist = { user.state = it })
    }

    override val title = "My Details"
    override fun canGoBack() = true

    override fun onPause() {
        super.onPause()
        // Saving runs in validateInput's callback after super.onPause, so edits held in user are
        // stored when the screen is left.
        validateInput { NigerianUser.store(user, context) }
    }

    override fun getCards(): List<Card<out CardHolder>> {
        return listOf(
                InputSectionCard(InputSection("My Details", listOf(nameField, schoolField, phoneField))),
                SingleSelectDialogCard(stateField, fragment),
        )
    }

}
