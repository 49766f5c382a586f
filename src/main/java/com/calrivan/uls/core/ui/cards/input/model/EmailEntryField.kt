/*
 * Text field with a fixed title, email input type and EmailValidator; null content becomes an
 * empty string.
 */
package com.calrivan.uls.core.ui.cards.input.model

import android.text.InputType

private val title = "Email Address"
class EmailEntryField(
    content: String?,
    persist: (String) -> Unit = {},
) : TextInputField(title, content ?: "", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, listOf(EmailValidator()), persist)
