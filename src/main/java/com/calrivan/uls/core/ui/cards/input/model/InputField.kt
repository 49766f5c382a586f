/*
 * Form field contract: the layout that shows it, and saving its value.
 */
package com.calrivan.uls.core.ui.cards.input.model

interface InputField {
    fun layoutId(): Int
    fun storeValue()
}
