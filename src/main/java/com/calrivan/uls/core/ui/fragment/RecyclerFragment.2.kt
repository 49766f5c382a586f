package com.calrivan.uls.core.ui.fragment

import android.support.v4.app.Fragment
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.ui.cards.input.model.SelectFieldI
import com.calrivan.uls.core.ui.cards.input.model.TextInputField
import org.jetbrains.anko.alert

fun Fragment.createMenuOption(
    title: String,
    action: () -> Unit
): MenuOption = MenuOption(
    title,
    0,
    menuAction = { action() }
)

fun Fragment.showAlertForInvalidInput(invalidCard: InputCard<*>) {
    // Only the first failing text field is reported; a failing text field takes precedence over
    // any select field.
    val invalidField =
        invalidCard.inputFields.filterIsInstance<TextInputField>().find { !it.isValid() }
    // Any select field triggers the select message, even if it has a value, since its validity is
    // not checked here.
    val selectField = invalidCard.inputFields.filterIsInstance<SelectFieldI>().firstOrNull()
    when {
        invalidField != null -> {
            val errorMessage =
                invalidField.validations.find { !it.passes(invalidField.content) }?.errorMessage
                    ?: ""
            activity.alert(errorMessage, "Invalid Input") { positiveButton("Ok") {} }.show()
        }
        selectField != null -> activity.alert("Please select a ${selectField.title}", "Invalid Input") { positiveButton("Ok") {} }.show()
        else -> activity.alert("", "Invalid Input") { positiveButton("Ok") {} }.show()
    }
}
