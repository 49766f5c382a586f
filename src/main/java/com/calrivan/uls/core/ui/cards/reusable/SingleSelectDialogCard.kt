/*
 * Wraps one SelectFieldI as an input card whose row shows the field's title and current choice,
 * and opens a picker when tapped. A tap hides the keyboard and shows an Anko selector of
 * field.choices in the fragment's activity. Picking an entry stores its index in the field,
 * refreshes the subtitle and then calls changeCallback. validate fails only when the field is
 * required and nothing is selected.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.ui.cards.input.model.SelectFieldI
import com.calrivan.uls.core.ui.cards.view.SelectHolder
import com.calrivan.uls.core.ui.fragment.hideKeyboard
import org.jetbrains.anko.selector

open class SingleSelectDialogCard(val field: SelectFieldI,
                                  val fragment: Fragment,
                                  val changeCallback: () -> Unit = {}
) : InputCard<SelectHolder>(SelectHolder::class) {

    override val itemViewType: Int = SelectHolder::class.java.hashCode()

    override val inputFields: List<SelectFieldI> by lazy { listOf(field) }

    override fun validate(): Boolean {
        return !field.inputRequired || field.selectedIndex != null
    }

    override val layoutId: Int = SelectHolder.layoutId

    // Always TOP_AND_BOTTOM; assigned values are ignored
    override var background: CardBackground
        get() = CardBackground.TOP_AND_BOTTOM
        set(value) {

        }

    override fun createHolder(view: ViewGroup): SelectHolder = SelectHolder(view)

    override fun cleanupCurrentContent() {
    }

    override fun SelectHolder.loadContent() {

        // Both the first bind and the picker callback use this, so the subtitle is hidden whenever
        // there is no selected title.
        val displayVal = { i: String? ->
            if(i == null) subtitleTextView.visibility = View.GONE
            else subtitleTextView.visibility = View.VISIBLE
            subtitleTextView.text = i
        }

        titleTextView.text = field.title
        displayVal(field.selectedTitle)

        itemView.setOnClickListener {
            fragment.hideKeyboard()
            (fragment.activity as Context).selector(field.title, field.choices) { _, i ->
                field.selectedIndex = i
                displayVal(field.selectedTitle)
                changeCallback()
            }
        }

    }

}
