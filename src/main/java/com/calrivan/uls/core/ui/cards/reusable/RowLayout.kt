/*
 * A vertical LinearLayout that turns a list of models into child row views. setModels reuses rows
 * by index, creates and adds the missing ones, resets each row's margins and removes the surplus.
 * reapplyModels only re-runs applyModel on the rows that already exist.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

open class RowLayout<R: View>(context: Context): _LinearLayout(context) {

    var interRowMargin: Int = 0

    var rows: List<R> = emptyList()

    init {
        orientation = LinearLayout.VERTICAL
    }

    fun <M> setModels(models: List<M>?, createView: Context.()->R, applyModel: R.(Int,M)->Unit) {
        val oldRows = rows
        // Reuse existing row views where possible, create the missing ones
        rows = models?.mapIndexed { index, _ ->
            val view =  when (index) {
                in 0..rows.lastIndex -> rows[index]
                else -> {
                    createView(context).also { addView(it) }
                }
            }
            // Only the last row gets a bottom margin. With 3 models and a margin of 8, rows 0 and
            // 1 have bottom 0 and row 2 has bottom 8; every row's top margin of 8 spaces them
            // apart.
            val bottomMargin =  if (index == models.size - 1) { interRowMargin } else { 0 }
            view.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                setMargins(interRowMargin, interRowMargin, interRowMargin, bottomMargin) }
            view
        }?: emptyList()

        // When models is null, rows is empty, so the non-null assertion is never reached.
        rows.forEachIndexed { i, row -> row.applyModel(i, models!![i]) }

        // Removes old rows beyond the new count; null or empty models remove them all.
        oldRows.minus(rows).forEach{ old ->
            removeView(old)
        }
    }

    fun <M> reapplyModels(models: List<M>?, applyModel: R.(Int,M)->Unit) {
        // Models past the current row count are skipped, since no rows are created here.
        models?.mapIndexed { index, _ ->
            rows.getOrNull(index)?.also { it.applyModel(index, models[index]) }
        }
    }
}
