/*
 * Holds a date choice bounded by start and max dates; storeValue hands the current selectedDate,
 * which may be null, to persist.
 */
package com.calrivan.uls.core.ui.cards.input.model

import com.calrivan.uls.core.R
import org.threeten.bp.LocalDate

data class DateInputField(
    val title: String,
    val startDate: LocalDate,
    val maxDate: LocalDate,
    var selectedDate: LocalDate?,
    val persist: (LocalDate?) -> Unit,
) : InputField {
    override fun layoutId() = R.layout.card_date

    override fun storeValue() {
        persist(selectedDate)
    }
}
