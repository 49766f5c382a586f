// Stands in for the Anko library (org.jetbrains.anko, commons part), which no registry here serves.
// Written from this project's callers: only the members they use.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Converts dip to pixels with the display density. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

/**
 * Reading padding, horizontalPadding, margin, backgroundColor, backgroundColorResource,
 * backgroundResource, textColorResource or imageResource compiles in this stub and throws
 * UnsupportedOperationException when run. In Anko, those getters are deprecated at error level, so
 * code that reads them does not compile.
 */
private fun noGetter(): Nothing = throw UnsupportedOperationException("This property can only be set")

var View.padding: Int
    get() = noGetter()
    set(value) = setPadding(value, value, value, value)
var View.horizontalPadding: Int
    get() = noGetter()
    set(value) = setPadding(value, paddingTop, value, paddingBottom)
var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)
var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)
var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter()
    set(value) = setMargins(value, value, value, value)

var View.backgroundColor: Int
    get() = noGetter()
    set(value) = setBackgroundColor(value)
var View.backgroundColorResource: Int
    get() = noGetter()
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))
var View.backgroundResource: Int
    get() = noGetter()
    set(value) = setBackgroundResource(value)
var View.backgroundDrawable: Drawable?
    get() = background
    set(value) { background = value }
var TextView.textColorResource: Int
    get() = noGetter()
    set(value) = setTextColor(ContextCompat.getColor(context, value))
var ImageView.imageResource: Int
    get() = noGetter()
    set(value) = setImageResource(value)

inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

inline fun ViewGroup.forEachChild(action: (View) -> Unit) {
    for (i in 0 until childCount) action(getChildAt(i))
}

/** Appends text carrying one span over its whole length. */
fun SpannableStringBuilder.append(text: CharSequence, span: Any): SpannableStringBuilder {
    val start = length
    append(text)
    setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/** Builder for a platform AlertDialog with a message, an optional title and up to three buttons. */
class AlertBuilder(private val ctx: Context, message: CharSequence, title: CharSequence?) {
    private val builder = AlertDialog.Builder(ctx).setMessage(message).apply { if (title != null) setTitle(title) }

    fun positiveButton(text: CharSequence, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    }
    fun positiveButton(textRes: Int, onClicked: (DialogInterface) -> Unit) = positiveButton(ctx.getString(textRes), onClicked)
    fun negativeButton(text: CharSequence, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
    }
    fun negativeButton(textRes: Int, onClicked: (DialogInterface) -> Unit) = negativeButton(ctx.getString(textRes), onClicked)
    fun neutralPressed(text: CharSequence, onClicked: (DialogInterface) -> Unit) {
        builder.setNeutralButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun build(): AlertDialog = builder.create()
    fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: AlertBuilder.() -> Unit = {}): AlertBuilder =
        AlertBuilder(this, message, title).apply(init)

/** Shows a dialog listing the items; onClick gets the index picked. */
fun Context.selector(title: CharSequence?, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this)
            .setTitle(title)
            .setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
            .show()
}
