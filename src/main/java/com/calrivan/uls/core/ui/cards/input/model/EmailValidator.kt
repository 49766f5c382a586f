package com.calrivan.uls.core.ui.cards.input.model

/**
 * One or more name characters, an @, a domain with at least one dot, and a top-level part of two or
 * more letters.
 */
val emailRegex = Regex("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")

class EmailValidator : RegexValidator(emailRegex, "Please enter a valid email") {

    /**
     * An empty input passes, so the email stays optional; only non-empty text is checked against
     * the regex.
     */
    override fun passes(input: String): Boolean {
        return input.isEmpty() || super.passes(input)
    }
}
