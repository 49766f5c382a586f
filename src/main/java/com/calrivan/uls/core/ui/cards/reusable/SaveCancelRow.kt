/*
 * Shows a row of two buttons from the row_cancel_save layout, each taking its label and click
 * action from a ButtonDef. createHolder builds a Holder for the inflated view, and loadContent
 * then fills the labels, wires the clicks and stores that Holder in holder.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.ui.ButtonDef

class SaveCancelRow(
        val cancelDef: ButtonDef,
        val saveDef: ButtonDef
) : Card<SaveCancelRow.Holder>(Holder::class) {

    override val layoutId: Int = R.layout.row_cancel_save
    /**
     * Using the layout id as the view type means every row inflated from this layout shares one
     * type.
     */
    override val itemViewType: Int = layoutId

    var holder: Holder? = null

    override fun createHolder(view: ViewGroup): Holder = Holder(view)

    override fun cleanupCurrentContent() {}

    override fun Holder.loadContent() {
        saveButton.text = saveDef.title
        cancelButton.text = cancelDef.title

        // Each listener reads the def's event when tapped, and binding again replaces the previous
        // listener on that button.
        saveButton.setOnClickListener { saveDef.event.invoke() }
        cancelButton.setOnClickListener { cancelDef.event.invoke() }

        holder = this
    }

    class Holder(itemView: View): CardHolder(itemView) {
        val saveButton: Button = itemView.findViewById<View>(R.id.save_button) as Button
        val cancelButton: Button = itemView.findViewById<View>(R.id.cancel_button) as Button

        init {
            // With the transformation method cleared, the titles appear exactly as given rather
            // than as a style's transform, such as all caps, would render them.
            saveButton.transformationMethod = null
            cancelButton.transformationMethod = null
        }
    }
}
