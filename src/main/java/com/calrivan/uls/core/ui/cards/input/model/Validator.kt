/*
 * Base for input rules: a pass check plus its failure message.
 */
package com.calrivan.uls.core.ui.cards.input.model

abstract class Validator {
    abstract fun passes(input: String): Boolean

    abstract val errorMessage: String
}
