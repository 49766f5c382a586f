// Stands in for the Anko library (org.jetbrains.anko, view DSL part), which no registry here serves.
// Written from this project's callers: only the members they use.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

/** A LinearLayout whose children can be given LinearLayout params with lparams. */
open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

/** A RelativeLayout whose children can be given RelativeLayout params with lparams. */
open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

/** A HorizontalScrollView whose child can be given FrameLayout params with lparams. */
open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

// Builders: each creates the view, runs init on it, adds it to this parent and returns it.
fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): _LinearLayout = ankoView({ _LinearLayout(it) }, 0, init)
fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): _RelativeLayout = ankoView({ _RelativeLayout(it) }, 0, init)
fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit): _HorizontalScrollView =
        ankoView({ _HorizontalScrollView(it) }, 0, init)
fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, 0, init)
fun ViewManager.themedTextView(theme: Int, init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, theme, init)
fun ViewManager.button(init: Button.() -> Unit): Button = ankoView({ Button(it) }, 0, init)
fun ViewManager.button(text: CharSequence?, init: Button.() -> Unit): Button = ankoView({ Button(it) }, 0) {
    this.text = text
    init()
}
fun ViewManager.imageButton(init: ImageButton.() -> Unit): ImageButton = ankoView({ ImageButton(it) }, 0, init)
fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = ankoView({ ImageView(it) }, 0, init)
fun ViewManager.view(init: View.() -> Unit): View = ankoView({ View(it) }, 0, init)

// RelativeLayout rules
fun RelativeLayout.LayoutParams.alignParentTop() = addRule(RelativeLayout.ALIGN_PARENT_TOP)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.alignParentLeft() = addRule(RelativeLayout.ALIGN_PARENT_LEFT)
fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
/**
 * A view without an id passes View.NO_ID to these rules here, while Anko's below and leftOf throw
 * AnkoException for it.
 */
fun RelativeLayout.LayoutParams.below(view: View) = addRule(RelativeLayout.BELOW, view.id)
fun RelativeLayout.LayoutParams.leftOf(view: View) = addRule(RelativeLayout.LEFT_OF, view.id)

/** Builds a view hierarchy for a screen. */
interface AnkoComponent<T> {
    fun createView(ui: AnkoContext<T>): View
}

/**
 * Root holder for views built outside any parent: it keeps the added view without attaching it.
 * A reusable context accepts a new view on every add; the other kind accepts a single one.
 */
class AnkoContext<T> private constructor(val ctx: Context, val owner: T, private val reusable: Boolean) : ViewManager {
    private var view: View? = null

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(reusable || this.view == null) { "A view was already added to this AnkoContext" }
        this.view = view
        if (params != null) view.layoutParams = params
    }

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) { throw UnsupportedOperationException() }
    override fun removeView(view: View?) { throw UnsupportedOperationException() }

    companion object {
        fun <T> create(ctx: Context, owner: T): AnkoContext<T> = AnkoContext(ctx, owner, false)
        fun createReusable(ctx: Context): AnkoContext<Context> = AnkoContext(ctx, ctx, true)
    }
}
