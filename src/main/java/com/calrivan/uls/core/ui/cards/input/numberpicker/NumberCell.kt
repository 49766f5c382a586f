/*
 * Represents one selectable number in the picker, which remembers the holder it was last bound to
 * and restyles that holder when the selected number changes. Holders are recycled, so each holder
 * is stamped with the number it shows. Styling is applied only while that stamp still matches this
 * cell.
 */
package com.calrivan.uls.core.ui.cards.input.numberpicker

import android.view.View
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

class NumberCell(val number: Int,
                     var selectedNumber: Int,
                     val tap: () -> Unit) : Card<NumberCell.Holder>(Holder::class) {

    override val layoutId: Int = R.layout.cell_number
    override val itemViewType: Int = layoutId

    var holder: Holder? = null

    override fun Holder.loadContent() {
        holder = this
        currentNumber = number
        numberTextView.text = "$number"

        itemView.setOnClickListener { tap() }
        updateSelectedState()
    }

    fun isVisible(): Boolean {
        // Returns false when the cell was never bound, or when its holder has since been rebound
        // to a different number.
        return holder?.currentNumber == number
    }

    fun updateSelectedNumber(selectedNumber: Int) {
        this.selectedNumber = selectedNumber
        updateSelectedState()
    }

    override fun cleanupCurrentContent() {}

    private fun updateSelectedState(){
        val selected = number == selectedNumber
        if(isVisible()){
            // A selected cell shows the underline and a light alternative background, and any
            // other cell hides the underline and uses a white background.
            holder!!.underlineView.visibility = if(selected) View.VISIBLE else View.GONE
            holder!!.itemView.context.resources.run {
                if(selected) holder!!.itemView.setBackgroundColor(getColor(R.color.alt_very_light))
                else holder!!.itemView.setBackgroundColor(getColor(R.color.white))
            }
        }
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        val numberTextView: TextView = itemView.findViewById(R.id.number_text_view)
        val underlineView: View = itemView.findViewById(R.id.underline_view)

        var currentNumber: Int? = null
    }
}
