package com.calrivan.uls.core.realm.ui

import com.calrivan.uls.core.realm.RealmSyncObject
import com.calrivan.uls.core.realm.Rlm
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.ui.cards.input.model.InputField
import com.calrivan.uls.core.ui.fragment.hideKeyboard
import com.calrivan.uls.core.ui.fragment.showAlertForInvalidInput
import com.calrivan.uls.core.ui.fragment.generic.EditFragment
import com.calrivan.uls.core.ui.fragment.generic.inputSectionCardFrom

/**
 * Base edit fragment for Realm input.
 */
class RealmEditFragment(
    val realmSyncEntity: RealmSyncObject,
    inputCards: List<Card<out CardHolder>>,
    onConfirmSave: () -> Unit
) : EditFragment (inputCards, onConfirmSave) {

    /**
     * Constructor for a single input field.
     */
    constructor(
            realmSyncEntity: RealmSyncObject,
            title: String,
            field: InputField,
            onDismiss: () -> Unit
    ) : this(realmSyncEntity, title, listOf(field), onDismiss)

    /**
     * Wraps the fields in one input section card titled by title, so they persist and validate
     * like any other input card.
     */
    constructor(
            realmSyncEntity: RealmSyncObject,
            title: String,
            fields: List<InputField>,
            onDismiss: () -> Unit
    ) : this(realmSyncEntity, inputSectionCardFrom(fields, title), onDismiss)

    /**
     * Performs a Realm Transaction. Marks Realm object to be updated and updates respective field values for each input field.
     */
    override fun persist() = Rlm [Rlm::executeTransaction] {
        realmSyncEntity.markUpdated()
        inputCards.filter { it is InputCard<*> }
            .map { it as InputCard<*> }
            .flatMap { it.inputFields }
            .forEach { it.storeValue() }
    }

    /**
     * Default validation check inside a Realm transaction. If there is an invalid InputCard, it scrolls to it
     * and shows an alert; otherwise [inputValidated] is called.
     */
    override fun validateInput(inputValidated: () -> Unit) {
        // Runs inside a transaction because the validity checks may read Realm-backed values. The
        // alert and the inputValidated callback also run within it.
        Rlm[Rlm::executeTransaction] {
            hideKeyboard()
            adapter.findInvalidCard()?.let { invalidCard ->
                scrollToCard(invalidCard)
                // On an invalid card, the alert is shown and inputValidated is never called.
                showAlertForInvalidInput(invalidCard)
            } ?: inputValidated()
        }
    }
}
