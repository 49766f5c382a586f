/*
 * Edits a note string in an EditText and saves it through the subclass's persistChanges. onBack
 * saves changed text before going back. onDestroyView saves in every case where onBack has not
 * already done so.
 */
package com.calrivan.uls.core.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.calrivan.uls.core.R

abstract class NoteEditFragment(val originalNote: String) : NavigationFragment() {
    override val layoutID get() = R.layout.fragment_note

    override val menuOptions get() = listOf(
        MenuOption("Undo", MenuItem.SHOW_AS_ACTION_NEVER, action = {
            editText.setText(originalNote)
            pop()
        })
    )

    lateinit var editText: EditText
    abstract fun persistChanges(newNote: String, saved: () -> Unit)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editText = view.findViewById<View>(R.id.text_view) as EditText
        editText.setText(originalNote)
        editText.requestFocus()
        editText.context.getSystemService(Context.INPUT_METHOD_SERVICE).let { it as InputMethodManager }
            .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Keeps onDestroyView from saving a second time after onBack has saved.
     */
    var backPressed = false

    override fun onDestroyView() {
        super.onDestroyView()
        if (!backPressed) persistChanges(editText.text.toString()) {}
    }

    override fun onBack() {
        when (editText.text.toString() != originalNote) {
            true -> {
                backPressed = true
                // Back navigation runs only when persistChanges invokes saved.
                persistChanges(editText.text.toString()) { super.onBack() }
            }
            else -> super.onBack()
        }
    }

    override val title get() = "Edit Note"
}
