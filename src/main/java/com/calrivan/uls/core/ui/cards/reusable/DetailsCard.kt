/*
 * Shows a titled card of label/value rows, with an optional button. The constructor's createRows
 * block calls row() to fill models. loadContent then matches row views to models by index, reusing
 * old views, adding missing ones and removing the ones left over.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.widget.LinearLayout
import com.calrivan.uls.core.ui.cards.core.ListCard
import com.calrivan.uls.core.util.SmallTitleView
import com.calrivan.uls.core.util.ui.ButtonDef
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class DetailsCard(
        val title: String,
        val showEmptyRows: Boolean = false,
        val buttonDef: ButtonDef? = null,
        createRows: DetailsCard.() -> Unit
) : ListCard<SmallTitleView>(SmallTitleView::class) {

    val models: MutableList<Pair<String, String>> = mutableListOf()

    init {
        // Runs during construction with this card as receiver. models is declared above this
        // block, so it is already initialized when row() adds to it.
        createRows()
    }

    fun row(rowTitle: String, content: String) {
        // Blank content, including whitespace only, is skipped unless showEmptyRows is set.
        if(!showEmptyRows && content.isBlank()) return
        models.add(Pair(rowTitle, content))
    }

    fun row(rowTitle: String, content: Int) {
        models.add(Pair(rowTitle, content.toString()))
    }

    override fun ListHolder<SmallTitleView>.loadContent() {
        titleTextView.text = title

        rowLayout.interRowMargin = rowLayout.context.dip(10)

        // Reuse existing row views where possible, creating new ones for extra models
        val oldRows = rowLayout.rows
        rowLayout.rows = models.mapIndexed { index, _ ->
            with(rowLayout) {
                val v = if (index <= oldRows.lastIndex) oldRows[index] else SmallTitleView(context).also { addView(it) }
                // Only the last row gets a bottom margin: with three models, rows 0 and 1 get 0
                // and row 2 gets 10dp.
                val bottomMargin = if (index == models.size - 1) rowLayout.interRowMargin else 0
                v.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    setMargins(rowLayout.interRowMargin, rowLayout.interRowMargin, rowLayout.interRowMargin, bottomMargin)
                }
                v
            }
        }

        rowLayout.rows.forEachIndexed { index, _ ->
            val (title, value) = models[index]
            rowLayout.rows[index].apply {
                this.title.text = title
                this.content.text = value
            }
        }

        (oldRows - rowLayout.rows).forEach {
            // Old views past models.size are not in the new rows list, so they are detached here.
            rowLayout.removeView(it)
        }

        buttonDef?.let {
            setupButton(buttonDef.title, buttonDef.event)
        }
    }
}
