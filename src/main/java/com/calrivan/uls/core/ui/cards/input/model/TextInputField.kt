/*
 * Text input model whose content is checked against an ordered validator list, stored through
 * persist, and shown with the validated text layout.
 */
package com.calrivan.uls.core.ui.cards.input.model

import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import com.calrivan.uls.core.R

open class TextInputField(
    val title: String,
    var content: String = "",
    val inputType: Int = InputType.TYPE_CLASS_TEXT
            or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
    val validations: List<Validator> = emptyList(),
    val persist: (String) -> Unit = {},
    val valueChange: (String) -> Unit = { _ -> }
) : InputField {

    override fun layoutId(): Int {
        return R.layout.layout_validated_text_input
    }

    // Default returns a no-op callback; subclasses override it to react to edits.
    open fun afterTextChanged(): (editText: EditText, textWatcher: TextWatcher) -> Unit = { _, _ ->
    }

    override fun storeValue() {
        persist(content)
    }

    open fun errorMessage(): String? {
        // Returns the first failing rule's message in list order, or null when all rules pass.
        validations.forEach { rule ->
            if (!rule.passes(content)) return rule.errorMessage
        }

        return null
    }

    open fun isValid(): Boolean {
        // True for an empty rule list.
        return validations.all { it.passes(content) }
    }
}
