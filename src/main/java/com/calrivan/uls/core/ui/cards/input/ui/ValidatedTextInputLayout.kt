/*
 * Binds one TextInputField to an edit text inside a TextInputLayout, keeps the field's content in
 * step with typing, and shows the field's error message on validation. setupWithField must run
 * first: it assigns the lateinit field, copies title, content and input type into the views, and
 * registers this view as the edit text's watcher. Each edit then goes through afterTextChanged
 * into the field and its callbacks. validate uses the field's own rules to show or hide the error
 * text.
 */
package com.calrivan.uls.core.ui.cards.input.ui

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.input.model.InputField
import com.calrivan.uls.core.ui.cards.input.model.InputItem
import com.calrivan.uls.core.ui.cards.input.model.TextInputField
import com.calrivan.uls.core.util.ui.WatchableEditText

class ValidatedTextInputLayout : LinearLayout, TextWatcher, InputItem, InputFieldRow {

    /**
     * Evaluated on first access, so it throws if read before setupWithField and keeps whichever
     * field was bound at that moment.
     */
    override val inputFields: List<TextInputField> by lazy { listOf(field) }

    lateinit var field: TextInputField
    val editText: WatchableEditText by lazy { findViewById<WatchableEditText>(R.id.edit_text) }
    val textInputLayout: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.text_input_layout) }
    val validationTextView: TextView by lazy { findViewById<TextView>(R.id.validation_text_view) }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun setupWithField(inputField: InputField) {
        field = inputField as TextInputField
        editText.hint = field.title

        textInputLayout.hint = field.title
        editText.setText(field.content)
        editText.inputType = field.inputType

        // Places the cursor after the existing text; for content "abc" it lands at index 3.
        editText.setSelection(field.content.length)
        // Clearing before adding stops a rebound view from stacking watchers.
        editText.clearTextChangedListeners()

        editText.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Content is stored before the hooks run, so both see the new text.
        field.content = s.toString()
        field.afterTextChanged().invoke(editText, this)
        field.valueChange.invoke(field.content)
    }

    /**
     * Returns the field's verdict and hides or shows the error text to match it.
     */
    override fun validate(): Boolean {
        return if (field.isValid()) {
            validationTextView.visibility = View.GONE
            true
        } else {
            validationTextView.visibility = View.VISIBLE
            validationTextView.text = field.errorMessage()
            false
        }
    }
}
