/*
 * Checks a start and end date pair against one rule per subclass, each giving its own message for
 * when passes returns false.
 */
package com.calrivan.uls.core.ui.cards.input.datepicker

import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

abstract class DateValidation(val startDate: LocalDate, val endDate: LocalDate) {

    abstract fun passes(): Boolean

    abstract val errorMessage: String?

    class EndAfterStart(startDate: LocalDate, endDate: LocalDate) : DateValidation(startDate, endDate) {

        override val errorMessage = "The training must finish after it starts"

        // Equal dates pass, so a one-day training is allowed.
        override fun passes() = endDate.isAfter(startDate) || endDate.isEqual(startDate)
    }

    class MaxLength(startDate: LocalDate, endDate: LocalDate) : DateValidation(startDate, endDate) {

        override val errorMessage = "A Training cannot be more than 4 days long"

        /**
         * Counts whole days between the dates. For example, the 1st to the 5th is 4 days and
         * passes, while the 1st to the 6th is 5 days and fails.
         */
        override fun passes() = ChronoUnit.DAYS.between(startDate, endDate) < 5
    }
}
