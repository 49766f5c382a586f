/*
 * Groups input fields with a validate check returning pass or fail.
 */
package com.calrivan.uls.core.ui.cards.input.model

interface InputItem {
    val inputFields: List<InputField>
    fun validate(): Boolean
}
