package com.calrivan.uls.core.util.ui

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * An EditText that remembers the text watchers added to it, so they can all be removed at once
 * when the view is bound to another field.
 */
class WatchableEditText : EditText {

    /**
     * The usual view constructors, so the widget can be created in code or inflated from layout
     * XML.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Nullable because the super constructor may add a watcher before this is initialised.
    private var watchers: MutableList<TextWatcher>? = null

    override fun addTextChangedListener(watcher: TextWatcher) {
        super.addTextChangedListener(watcher)
        (watchers ?: mutableListOf<TextWatcher>().also { watchers = it }).add(watcher)
    }

    override fun removeTextChangedListener(watcher: TextWatcher) {
        super.removeTextChangedListener(watcher)
        watchers?.remove(watcher)
    }

    /**
     * Iterates a copy because removeTextChangedListener removes from watchers during the loop;
     * with no watchers recorded it does nothing.
     */
    fun clearTextChangedListeners() {
        watchers?.toList()?.forEach { removeTextChangedListener(it) }
    }
}
