/*
 * Single-choice field over typed options, shown through titleForOption, with selectedIndex
 * translating positions to and from the stored selection.
 */
package com.calrivan.uls.core.ui.cards.input.model

import com.calrivan.uls.core.R

open class SelectField<T> (
    override val title: String = "",
    private val options: List<T>,
    var selection: T?,
    var titleForOption: (T) -> String,
    val persist: ((T) -> Unit)?,
    val valueChange: (T) -> Unit = { },
): SelectFieldI {
    override val inputRequired = true

    override val choices: List<String>
        get() {
            return options.map{titleForOption(it)}
        }

    override fun layoutId(): Int {
        return R.layout.layout_multi_select_option
    }

    override fun storeValue() {
        persist?.invoke(selection as T)
    }

    // indexOf gives -1 for a selection not in options, and the setter throws on an out-of-range
    // index.
    override var selectedIndex: Int?
        get() { return selection?.let { options.indexOf(it) } }
        set(value) {
            selection = value?.let { options[it] }
            // Called after selection is updated, so listeners see the new value.
            valueChange(selection as T)
        }
}
