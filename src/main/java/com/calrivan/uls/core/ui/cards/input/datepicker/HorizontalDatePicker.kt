/*
 * Shows a horizontally scrolling row of day cells between two dates, with the selected day written
 * in a title above them. setDateRange builds one DateCell per day and then sets selectedDate. The
 * observer on selectedDate redraws the title, updates every cell's selection and scrolls to the
 * chosen day. Tapping a cell runs the same refresh and then reports the date through
 * selectionEvent.
 */
package com.calrivan.uls.core.ui.cards.input.datepicker

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.calrivan.uls.core.R
import com.calrivan.uls.core.data.common.DateFormatting
import com.calrivan.uls.core.ui.cards.core.CardsAdapter

import org.threeten.bp.LocalDate
import kotlin.properties.Delegates

class HorizontalDatePicker(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Must be assigned before any cell is tapped, because every cell callback built in
     * setDateRange invokes it.
     */
    lateinit var selectionEvent: (date: LocalDate) -> Unit
    val titleTextView by lazy { findViewById<View>(R.id.title_text_view) as TextView }
    val recyclerView by lazy {
        (findViewById<View>(R.id.recycler_view) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }
    /**
     * The first access attaches the adapter to recyclerView, which sets up its horizontal layout
     * manager.
     */
    val adapter by lazy { CardsAdapter<DateCell>().apply { recyclerView.adapter = this } }

    companion object {
        fun new(layoutInflater: LayoutInflater, parent: ViewGroup): HorizontalDatePicker {
            return (layoutInflater.inflate(R.layout.view_date_picker, parent, false) as HorizontalDatePicker)
        }
    }

    var selectedDate: LocalDate? by Delegates.observable(null) { _, _, newValue -> updateListWithDate(newValue) }

    fun updateListWithDate(newVal: LocalDate?) {
        displayDate(newVal)
        updateSelectedCells(newVal)
        val index = adapter.cards.indexOfFirst { it.localDate == newVal }.let {
            // When newVal is null or not in the range, the list scrolls to the last day instead.
            if (it == -1) adapter.cards.size - 1 else it
        }
        recyclerView.layoutManager?.scrollToPosition(index)
    }

    fun setDateRange(startDate: LocalDate, endDate: LocalDate, selectedDate: LocalDate?) {
        adapter.cards = generateSequence(startDate) {
            // Both ends are included, so the 1st to the 3rd yields three cells.
            if (it == endDate) null else it.plusDays(1)
        }.map { date ->
            DateCell(
                    localDate = date,
                    selectedDate = this.selectedDate
            ) {
                this.selectedDate = date
                displayDate(date)
                updateSelectedCells(date)
                selectionEvent(date)
            }
        }.toList()
        // The observer fires on every assignment. Either branch runs updateListWithDate once,
        // correcting cells that were built with the previous selection.
        if (this.selectedDate == selectedDate) {
            updateListWithDate(selectedDate)
        } else {
            this.selectedDate = selectedDate
        }
    }

    fun displayDate(localDate: LocalDate?) {
        titleTextView.text = localDate?.format(DateFormatting.dayWordMonthShortYear) ?: ""
    }

    private fun updateSelectedCells(selectedDate: LocalDate?) {
        adapter.cards.forEach { it.updateSelectedDate(selectedDate) }
    }
}
