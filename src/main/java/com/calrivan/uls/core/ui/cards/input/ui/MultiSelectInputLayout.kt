/*
 * Shows a select field's choices as tabs in a LinearLayout and writes the chosen tab's position
 * back into the field's selectedIndex. setupWithField stores the field and builds the tabs, so it
 * must run before inputFields is read or any tab is chosen.
 */
package com.calrivan.uls.core.ui.cards.input.ui

import android.content.Context
import android.support.design.widget.TabLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.input.model.InputField
import com.calrivan.uls.core.ui.cards.input.model.InputItem
import com.calrivan.uls.core.ui.cards.input.model.SelectFieldI

class MultiSelectInputLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
        InputItem, InputFieldRow {

    val titleTextView by lazy { findViewById<View>(R.id.title_text_view) as TextView }
    val tabLayout by lazy { findViewById<View>(R.id.tab_layout) as TabLayout }

    private lateinit var field: SelectFieldI

    /**
     * Any choice is acceptable, so this row always passes validation.
     */
    override fun validate(): Boolean = true

    /**
     * Lazy, so the list holds whichever field was set when it is first read.
     */
    override val inputFields by lazy { listOf(field) }

    override fun setupWithField(inputField: InputField) {
        // A field that is not a SelectFieldI fails this cast with ClassCastException.
        this.field = inputField as SelectFieldI

        val choices = field.choices

        choices.forEachIndexed { index, choice ->
            val tab = tabLayout.newTab().setText(choice)
            // The tab is selected once added; a selectedIndex outside choices leaves the first tab,
            // which addTab selects, chosen.
            tabLayout.addTab(tab)
            if (index == field.selectedIndex) {
                tab.select()
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.position?.let {
                        // A negative position is ignored, so selectedIndex only ever takes a tab
                        // index.
                        if (it >= 0) {
                            field.selectedIndex = it
                        }
                    }
                }
            })
        }
    }
}
