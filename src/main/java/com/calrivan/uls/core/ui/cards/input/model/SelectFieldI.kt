/*
 * Contract for choice-based inputs; selectedTitle looks up the selected index's label in choices.
 */
package com.calrivan.uls.core.ui.cards.input.model

interface SelectFieldI : InputField {
    val title: String
    val inputRequired: Boolean
    val choices: List<String>

    val selectedTitle: String?
        get() {
            return selectedIndex?.let { choices[it] }
        }

    var selectedIndex: Int?
}
