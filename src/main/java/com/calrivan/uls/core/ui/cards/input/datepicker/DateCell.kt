/*
 * A single day cell showing the day of month and the short month name in the default locale. It
 * keeps the last holder it loaded into and stores its date on that holder. Holders get rebound, so
 * isVisible checks the holder still shows this date before updateSelectedState changes anything.
 * updateSelectedDate sets the selection and, if the cell is visible, shows an underline and
 * alternate background or hides the underline and restores white.
 */
package com.calrivan.uls.core.ui.cards.input.datepicker

import android.view.View
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import org.jetbrains.anko.horizontalPadding
import org.threeten.bp.LocalDate
import org.threeten.bp.format.TextStyle
import java.util.Locale

class DateCell(val localDate: LocalDate, var selectedDate: LocalDate?, val tap: () -> Unit): Card<DateCell.Holder>(Holder::class) {

    override val layoutId = R.layout.cell_date
    /**
     * Every date cell shares one view type.
     */
    override val itemViewType = this.layoutId

    var holder: Holder? = null

    override fun cleanupCurrentContent() {

    }

    override fun Holder.loadContent() {
        // Kept so later selection changes can restyle without a rebind.
        this@DateCell.holder = this

        // Marks which date this holder now shows, for isVisible.
        currentDate = localDate

        dayTextView.text = localDate.dayOfMonth.toString()
        monthTextView.text = localDate.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())

        itemView.setOnClickListener { tap() }

        // Sets the holder's margin overrides, except the one for top and bottom, to zero as well.
        run {
            this.horizontalMarginOverride = 0
            this.topMarginOverride = 0
            this.bottomMarginOverride = 0
        }

        updateSelectedState()
    }

    class Holder(itemView: View): CardHolder(itemView) {
        var currentDate: LocalDate? = null

        val dayTextView: TextView = itemView.findViewById(R.id.day_text_view) as TextView
        val monthTextView: TextView = itemView.findViewById(R.id.month_text_view) as TextView
        val underlineView: View = itemView.findViewById(R.id.underline_view) as View

        init {
            itemView.horizontalPadding = 25
        }
    }

    fun isVisible(): Boolean {
        // False with no holder, or once the holder is rebound to another date, e.g. a holder
        // reloaded with day 5 while this cell is day 3.
        return holder?.currentDate == this.localDate
    }

    fun updateSelectedDate(selectedDate: LocalDate?) {
        this.selectedDate = selectedDate
        updateSelectedState()
    }

    private fun updateSelectedState() {
        // A null selectedDate leaves every cell unselected.
        val isSelected = this.localDate == this.selectedDate

        if (isVisible()) {
            val holder = this.holder!!

            holder.underlineView.visibility = if (isSelected)  View.VISIBLE else View.GONE

            if (isSelected)
                holder.itemView.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.alt_very_light))
            else
                holder.itemView.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.white))
        }
    }

}
