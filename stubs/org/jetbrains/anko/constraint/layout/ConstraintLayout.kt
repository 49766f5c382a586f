// Stands in for the Anko library (org.jetbrains.anko.constraint.layout), which no registry here serves.
// Written from this project's callers: only the members they use.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.constraint.Guideline
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/** A ConstraintLayout whose children can be given ConstraintLayout params with lparams. */
open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: ConstraintLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = ConstraintLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

fun ViewManager.guideline(init: Guideline.() -> Unit): Guideline = ankoView({ Guideline(it) }, 0, init)

/**
 * Collects connections written as `view { connect(SIDE to SIDE of target margin n) }`;
 * applyConstraintSet applies them to the layout.
 */
class ConstraintSetBuilder {
    enum class Side(val value: Int) {
        LEFT(ConstraintSet.LEFT), RIGHT(ConstraintSet.RIGHT), TOP(ConstraintSet.TOP), BOTTOM(ConstraintSet.BOTTOM)
    }

    class Connection(val sides: Pair<Side, Side>, val targetId: Int, val margin: Int = 0)

    inner class ViewConstraints(private val viewId: Int) {
        fun connect(vararg connections: Connection) {
            connections.forEach { pending += viewId to it }
        }
    }

    private val pending = mutableListOf<Pair<Int, Connection>>()

    operator fun View.invoke(init: ViewConstraints.() -> Unit) = ViewConstraints(id).init()

    infix fun Pair<Side, Side>.of(targetId: Int) = Connection(this, targetId)
    infix fun Pair<Side, Side>.of(target: View) = Connection(this, target.id)
    infix fun Connection.margin(value: Int) = Connection(sides, targetId, value)

    internal fun applyTo(set: ConstraintSet) = pending.forEach { (viewId, c) ->
        set.connect(viewId, c.sides.first.value, c.targetId, c.sides.second.value, c.margin)
    }
}

/** Runs init (which may add views such as guidelines), then applies its connections over the layout's current constraints. */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit) {
    // Anko's applyConstraintSet returns the applied ConstraintSet; this one returns nothing.
    val builder = ConstraintSetBuilder().apply(init)
    ConstraintSet().apply {
        clone(this@applyConstraintSet)
        builder.applyTo(this)
        applyTo(this@applyConstraintSet)
    }
}
