/*
 * Edit fragment whose persist step asks every InputCard among its cards to store the value of each
 * of its input fields; other cards are skipped.
 */
package com.calrivan.uls.core.ui.rest

import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.ui.fragment.generic.EditFragment

class DtoEditFragment(inputCards: List<Card<out CardHolder>>, val onUpdated: () -> Unit) : EditFragment(inputCards, onUpdated) {

    override fun persist() = inputCards.filterIsInstance<InputCard<*>>().flatMap { it.inputFields }.forEach { it.storeValue() }
}
