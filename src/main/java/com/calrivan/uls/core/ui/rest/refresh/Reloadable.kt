package com.calrivan.uls.core.ui.rest.refresh

/**
 * Takes a freshly loaded model and shows it.
 */
interface Reloadable<M> {
    fun updateUI(model: M)
}
