/*
 * Shows a card with two tabs, Print and Precursive, for choosing a font. The holder creates both
 * tabs and tags each with its Font value. loadContent attaches a listener that stores the tagged
 * font whenever a tab is selected. It then selects the tab whose tag equals the stored font.
 */
package com.calrivan.lessons.ui.user

import android.content.Context
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.Font

class FontFieldCard(val context: Context): Card<FontFieldCard.Holder>(FontFieldCard.Holder::class) {
    override val layoutId: Int get() = R.layout.card_font_field
    override val itemViewType: Int = 3434

    override fun createHolder(view: ViewGroup): Holder = Holder(view)

    class Holder(itemView: View) : CardHolder(itemView) {
        val tabs: TabLayout                 = itemView.findViewById(R.id.tabs) as TabLayout
        val printTab: TabLayout.Tab         = tabs.newTab().apply {
            this.text   = "Print"
            this.tag    = Font.PRINT
            tabs.addTab(this)
        }
        val precursiveTab: TabLayout.Tab    = tabs.newTab().apply {
            this.text   = "Precursive"
            this.tag    = Font.PRECURSIVE
            tabs.addTab(this)
        }
    }

    override fun Holder.loadContent() {
        tabs.setOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // The cast assumes every tab in this TabLayout carries a Font tag, as the
                    // holder sets.
                    Font.store(tab.tag as Font, this@loadContent.context)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) { }
            override fun onTabReselected(tab: TabLayout.Tab?) { }
        })
        // Select the tab matching the stored font
        val context = this.context
        // If no tag equals the stored font, nothing is selected here and the current selection
        // stays.
        listOf(precursiveTab, printTab)
            .firstOrNull { it.tag == Font.load(context) }
            ?.select()
    }
}
