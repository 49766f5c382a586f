/*
 * Extension helpers for building Android views with Anko. Each params helper creates fresh layout
 * params, runs the caller's block on them, assigns them to the view and returns that same view, so
 * calls can chain inside a builder. Two Boolean properties map the view's visibility states.
 */
package com.calrivan.uls.core.ui

import android.view.View
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.reflect.full.primaryConstructor

fun <T: View> T.relParams(width: Int = wrapContent, height: Int = wrapContent, init: RelativeLayout.LayoutParams.()->Unit = {}): T {
    val params = RelativeLayout.LayoutParams(width, height)
    // The block runs before the assignment, so rules and margins are already on the params when
    // the view receives them.
    init(params)
    layoutParams = params
    return this
}

fun <T: View> T.linParams(width: Int = wrapContent, height: Int = wrapContent, init: LinearLayout.LayoutParams.()->Unit = {}): T {
    val params = LinearLayout.LayoutParams(width, height)
    init(params)
    layoutParams = params
    return this
}

// Builds a view of type T through its primary constructor and adds it to this manager
private inline fun <reified T : View> ViewManager.ankoView(init: T.() -> Unit): T {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)

    val viewClass = T::class
    // The !! throws if T has no primary constructor. call passes only the context, so that
    // constructor must take exactly one Context.
    val ctor = viewClass.primaryConstructor!!
    val view = ctor.call(ctx)

    // The block configures the view before addView attaches it.
    view.init()
    AnkoInternals.addView(this, view)

    return view
}

fun <T: _LinearLayout> T.fillWidth() : T {
    layoutParams = LinearLayout.LayoutParams(wrapContent, matchParent)
    return this
}


/**
 * The getter counts GONE and INVISIBLE as hidden, but setting true always gives GONE and false
 * gives VISIBLE. An INVISIBLE view reads hidden true and visible false.
 */
var <T: View> T.hidden : Boolean get() = (visibility == View.GONE || visibility == View.INVISIBLE); set(value) { visibility = if(value) View.GONE else View.VISIBLE }

var <T: View> T.visible : Boolean get() = visibility == View.VISIBLE; set(value) { visibility = if(value) View.VISIBLE else View.GONE }
