/*
 * Passes when input length is at least length, so a limit of 5 accepts 5 characters.
 */
package com.calrivan.uls.core.ui.cards.input.model

class MinLengthValidation(val length: Int, val fieldName: String): Validator() {
    override fun passes(input: String): Boolean {
        return input.length >= length
    }

    override val errorMessage: String
        get() = "$fieldName must be more than $length characters"
}
