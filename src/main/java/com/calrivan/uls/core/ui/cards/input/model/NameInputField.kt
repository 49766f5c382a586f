/*
 * Text field checked against a maximum length (default 255) and, when minLength is not null, a
 * minimum; messages use title, and storeValue hands content to persist.
 */
package com.calrivan.uls.core.ui.cards.input.model

import android.text.InputType

class NameInputField(
    title: String,
    content: String?,
    inputType: Int = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT,
    minLength: Int?,
    maxLength: Int = 255,
    persist: (String) -> Unit = {},
) : TextInputField(title, content ?: "", inputType,
    listOfNotNull(minLength?.let { MinLengthValidation(it, title) }, MaxLengthValidation(maxLength, title)), persist) {

    override fun storeValue() {
        persist(content)
    }
}
