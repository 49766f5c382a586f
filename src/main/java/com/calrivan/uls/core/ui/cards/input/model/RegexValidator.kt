/*
 * Validator that passes when a regular expression matches the input.
 */
package com.calrivan.uls.core.ui.cards.input.model

open class RegexValidator(
    val regex: Regex,
    override val errorMessage: String
) : Validator() {

    constructor(
        pattern: String,
        errorMessage: String
    ) : this(Regex(pattern), errorMessage)

    override fun passes(input: String): Boolean {
        // The whole input must match; a matching substring alone fails.
        return regex.matches(input)
    }

}
