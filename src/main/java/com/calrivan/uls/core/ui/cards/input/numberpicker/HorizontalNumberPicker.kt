/*
 * Shows a title over a horizontal strip of tappable number cells, built from a layout inflated by
 * new. setNumberRange fills the adapter with one NumberCell per number, then selects one through
 * selectedNumber, which restyles every cell and scrolls to the selected cell. A tap on a cell
 * updates the stored number and all cells, then reports the number through selectionEvent, so
 * selectionEvent must be assigned before any tap.
 */
package com.calrivan.uls.core.ui.cards.input.numberpicker

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.CardsAdapter

class HorizontalNumberPicker : LinearLayout {

    val titleTextView: TextView by lazy{ findViewById<TextView>(R.id.title_text_view) }
    val recyclerView: RecyclerView by lazy{
        findViewById<RecyclerView>((R.id.recycler_view)).also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }
    /**
     * The first access also attaches the adapter to recyclerView, and that is the point where the
     * recycler gets its horizontal layout manager.
     */
    val adapter: CardsAdapter<NumberCell> by lazy{
        CardsAdapter<NumberCell>().also{
            recyclerView.adapter = it
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private var _selectedNumber: Int = 2
    var selectedNumber: Int
        get() = _selectedNumber
        set(value) {
            _selectedNumber = value
            updateSelectedCells(_selectedNumber)
            val index = adapter.cards.indexOfFirst{proposedCell -> proposedCell.number == value}
            recyclerView.layoutManager?.scrollToPosition(index)
        }

    lateinit var selectionEvent: (number: Int) -> Unit

    fun setNumberRange(min: Int, max: Int, selectedNumber: Int){
        // Counts up from min and stops after yielding max, so min 2 and max 4 give 2, 3 and 4.
        val numbers = generateSequence(min){ number ->
            if(number == max) null
            else number + 1
        }
        adapter.cards = numbers.asIterable().map{ number ->
            NumberCell(number, selectedNumber){
                // Writes the backing field instead of selectedNumber, so a tap restyles the cells
                // without scrolling the list.
                _selectedNumber = number
                updateSelectedCells(_selectedNumber)
                selectionEvent(number)
            }
        }
        this.selectedNumber = selectedNumber
    }

    internal fun updateSelectedCells(selectedNumber: Int){
        adapter.cards.forEach { cell ->
            cell.updateSelectedNumber(selectedNumber)
        }
    }

    companion object{
        fun new(layoutInflater: LayoutInflater, parent: ViewGroup): HorizontalNumberPicker{
            return layoutInflater.inflate(R.layout.view_number_picker, parent, false) as HorizontalNumberPicker
        }
    }
}
