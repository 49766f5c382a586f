package com.calrivan.uls.core.ui.cards.input.model

class EmailValidator : RegexValidator(emailRegex, "Please enter a valid email") {

    /**
     * An empty input passes, so the email stays optional; only non-empty text is checked against
     * the regex.
     */
    override fun passes(input: String): Boolean {
        return input.isEmpty() || super.passes(input)
    }
}
