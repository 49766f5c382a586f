/*
 * Numeric-input text field titled Pin, prefilled with the given password.
 */
package com.calrivan.uls.core.ui.cards.input.model

import android.text.InputType

class PasswordEntryField(password: String) : TextInputField(
    title = "Pin",
    content = password,
    inputType = InputType.TYPE_CLASS_NUMBER
)
