/*
 * Holds an editable integer shown with the card_training_discount layout; storeValue sends the
 * current number to persist.
 */
package com.calrivan.uls.core.ui.cards.input.model

import com.calrivan.uls.core.R

data class NumberInputField(val title: String,
                            var number: Int,
                            val persist: (Int) -> Unit): InputField {
    override fun layoutId() = R.layout.card_training_discount

    override fun storeValue() {
        persist(number)
    }
}
