/*
 * Phone-number text field; null content becomes an empty string.
 */
package com.calrivan.uls.core.ui.cards.input.model

import android.text.InputType

/**
 * Compulsory fields get one rule, MinLengthValidation(9); optional ones get none.
 */
class PhoneInputField(
    content: String? = null,
    persist: (String) -> Unit = {},
    compulsory: Boolean
) :
    TextInputField(
        "Phone Number",
        content ?: "",
        InputType.TYPE_CLASS_PHONE,
        if (compulsory) listOf(MinLengthValidation(9, "Phone Number")) else emptyList(),
        persist
    )
