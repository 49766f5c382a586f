/*
 * A row view of InputItem that is bound to one InputField through setupWithField.
 */
package com.calrivan.uls.core.ui.cards.input.ui

import com.calrivan.uls.core.ui.cards.input.model.InputField
import com.calrivan.uls.core.ui.cards.input.model.InputItem

interface InputFieldRow: InputItem {

    fun setupWithField(inputField: InputField)
}
