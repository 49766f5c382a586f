/*
 * Passes only when input parses to an integer strictly above min; unparsable text counts as 0, so
 * min 0 rejects it.
 */
package com.calrivan.uls.core.ui.cards.input.model

class MinNumberValidation(val min: Int, val fieldName: String): Validator() {
    override fun passes(input: String): Boolean {
        return (input.toIntOrNull() ?: 0) > min
    }

    override val errorMessage: String
        get() = "$fieldName must be more than $min"
}
