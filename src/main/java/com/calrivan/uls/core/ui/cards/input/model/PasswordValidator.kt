/*
 * Confirmation check that passes only when the input equals the referenced field's current
 * content.
 */
package com.calrivan.uls.core.ui.cards.input.model

class PasswordValidator(val firstInput: PasswordInputField) : Validator() {
    override fun passes(input: String): Boolean {
        return input == firstInput.content
    }

    override val errorMessage: String = "Password confirmation must match the password"
}
