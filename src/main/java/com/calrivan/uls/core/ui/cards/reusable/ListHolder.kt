/*
 * Builds a header card whose content is a vertical RowLayout of R rows above an orange button,
 * which stays hidden until setupButton is called. The rowLayout extension lets a RowLayout be
 * declared inside Anko blocks like a built-in view.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.LinearLayout

import com.calrivan.uls.core.util.orangeButton

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.wrapContent

open class ListHolder<R : View>(parent: View) : HeaderCardHolder(parent) {

    lateinit var button: Button
    lateinit var rowLayout: com.calrivan.uls.core.ui.cards.reusable.RowLayout<R>

    override fun _LinearLayout.constructContentView() {
        // Both lateinit fields are assigned only here, so they must not be read before the content
        // view is built.
        rowLayout = (rowLayout<R> {
            padding = dip(5)
            orientation = LinearLayout.VERTICAL
        }.lparams(matchParent, wrapContent){})
        button = (orangeButton {
            visibility = View.GONE
        }.lparams(matchParent, wrapContent){})
    }

    /**
     * Each call replaces the text and the previous click listener.
     */
    fun setupButton(text: String, function: () -> Unit) {
        button.visibility = View.VISIBLE
        button.text = text
        button.setOnClickListener({ function() })
    }
}

fun <R : View> ViewManager.rowLayout(init: RowLayout<R>.() -> Unit): RowLayout<R> {
    // Theme id 0 leaves the context unwrapped.
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val layout = RowLayout<R>(context)
    // init runs before the layout is added to its parent, and the layout is returned so that
    // lparams can be chained.
    layout.init()
    AnkoInternals.addView(this, layout)
    return layout
}
