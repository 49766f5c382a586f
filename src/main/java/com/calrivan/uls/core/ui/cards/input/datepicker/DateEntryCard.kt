/*
 * A card holding a title, a horizontal date picker and a confirm button for one DateInputField.
 * loadContent seeds the picker with the field's start, max and selected dates. Each picker
 * selection writes the date back to the field, calls dateChanged, and enables the button only
 * while a date is set. Pressing the button passes the field's date to confirmCallback. The holder
 * inflates the picker layout and adds the button beneath it.
 */
package com.calrivan.uls.core.ui.cards.input.datepicker

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.AnkoCard
import com.calrivan.uls.core.ui.cards.input.model.DateInputField
import com.calrivan.uls.core.ui.cards.reusable.HeaderCardHolder
import com.calrivan.uls.core.util.orangeButton
import org.jetbrains.anko._LinearLayout
import org.threeten.bp.LocalDate

class DateEntryCard(val field: DateInputField,
                    var dateChanged: (() -> Unit)? = null,
                    val confirmCallback: (LocalDate) -> Unit): AnkoCard<DateEntryCard.Holder>(Holder::class) {

    /**
     * Date cards with the same title share a view type.
     */
    override val itemViewType = field.title.hashCode()
    override val layoutId = R.layout.card_date

    override fun Holder.loadContent() {
        titleTextView.text = field.title

        datePicker.setDateRange(field.startDate, field.maxDate, field.selectedDate)
        datePicker.selectionEvent = {
            field.selectedDate = it
            this@DateEntryCard.dateChanged?.invoke()

            button.isEnabled = field.selectedDate != null
        }

        // Matches the selection listener, so a field with a preset date starts enabled.
        button.isEnabled = field.selectedDate != null
        button.setOnClickListener {
            // The button is enabled only once a date is set, so the date is non-null here.
            this@DateEntryCard.confirmCallback(field.selectedDate!!)
        }
    }

    class Holder(itemView: View): HeaderCardHolder(itemView) {

        lateinit var datePicker: HorizontalDatePicker

        lateinit var button: Button

        override fun _LinearLayout.constructContentView() {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.view_date_picker, this, false)

            addView(view)

            // The cast requires the inflated layout root to be a HorizontalDatePicker.
            datePicker = view as HorizontalDatePicker

            button = orangeButton { text = "Confirm Date" }
        }

    }
}
