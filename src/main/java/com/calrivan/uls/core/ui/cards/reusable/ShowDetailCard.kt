/*
 * Shows a fixed title with optional detail text as an input card, and passes taps to the selected
 * callback. It has no input fields of its own, so validation depends only on whether input is set.
 * loadContent binds the title, shows the subtitle only when input is non-null, and shows the arrow
 * only when a tap callback exists.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.view.ViewGroup
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.ui.cards.input.model.InputField
import com.calrivan.uls.core.ui.cards.view.SelectHolder

open class ShowDetailCard(val title: String,
                          var input: String? = null,
                          val selected: (()-> Unit)? = null,
                          val inputRequired: Boolean = false
) : InputCard<SelectHolder>(SelectHolder::class) {

    override val inputFields: List<InputField> = listOf()

    override fun validate(): Boolean {
        // For example, inputRequired false passes even with null input, and inputRequired true
        // passes once input is any non-null string.
        return !inputRequired || input != null
    }

    override val layoutId: Int = R.layout.card_multi_select
    override val itemViewType: Int = SingleSelectDialogCard::class.java.hashCode()

    var holder: SelectHolder? = null

    override fun createHolder(view: ViewGroup): SelectHolder = SelectHolder(view)

    override fun cleanupCurrentContent() {
    }

    override fun SelectHolder.loadContent() {
        holder = this
        titleTextView.text = title
        // The local copy lets the null check act on a single read of the mutable input property.
        val input = input
        if(input == null) subtitleTextView.visibility = View.GONE
        else subtitleTextView.visibility = View.VISIBLE
        subtitleTextView.text = this@ShowDetailCard.input

        // With no selected callback the row still takes taps, but they do nothing.
        itemView.setOnClickListener {
            selected?.invoke()
        }

        arrow.visibility = if(selected == null) View.GONE else View.VISIBLE
    }
}
