/*
 * Passes when input length is at most length, so a limit of 10 accepts 10 characters.
 */
package com.calrivan.uls.core.ui.cards.input.model

class MaxLengthValidation(val length: Int, val fieldName: String): Validator() {
    override fun passes(input: String): Boolean {
        return input.length <= length
    }

    override val errorMessage: String
        get() = "$fieldName must be less than $length characters"
}
