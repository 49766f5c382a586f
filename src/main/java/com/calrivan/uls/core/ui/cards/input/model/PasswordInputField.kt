/*
 * Text field that always requires at least five characters, adds validator when not null, and
 * hands content to persist on storeValue.
 */
package com.calrivan.uls.core.ui.cards.input.model

import android.text.InputType

class PasswordInputField(
    title: String,
    content: String?,
    inputType: Int = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT,
    validator: PasswordValidator?,
    persist: (String) -> Unit = {},
) : TextInputField(title, content ?: "", inputType,
    listOfNotNull(MinLengthValidation(5, title), validator), persist) {

    override fun storeValue() {
        persist(content)
    }
}
