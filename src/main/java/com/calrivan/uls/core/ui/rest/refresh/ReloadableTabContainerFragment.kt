/*
 * Tab container whose tabs are all refreshed from one shared request. performRefresh runs
 * reloadRequest through doRequest, and its callback clears shouldUpdate, maps the model with
 * mapToFragmentModel, pushes it to every reloadable tab and then calls the refreshed hook.
 * markForUpdate defers a refresh until the next onResume, while the Refresh menu option starts one
 * at once.
 */
package com.calrivan.uls.core.ui.rest.refresh

import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.ui.fragment.MenuOption
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabContainerFragment
import rx.Observable

abstract class ReloadableTabContainerFragment<M, T>(firstTabClass: Class<out RecyclerFragment>? = null)
: TabContainerFragment(firstTabClass) {
    var shouldUpdate = false
    abstract val reloadRequest: Observable<M>
    abstract val reloadFragments: List<Reloadable<T>>
    val refreshMenuOption = MenuOption("Refresh") { performRefresh() }

    fun markForUpdate() {
        shouldUpdate = true
    }

    /**
     * Only reloadables that are also RecyclerFragments become tabs; any others still receive
     * updates but are not shown.
     */
    override val fragments: List<RecyclerFragment>
        get() = reloadFragments.filterIsInstance<RecyclerFragment>().toList()

    override fun onResume() {
        super.onResume()
        if (shouldUpdate) performRefresh()
    }

    fun performRefresh() {
        doRequest(reloadRequest, {
            // The flag is cleared only when a result arrives, so a request that never calls back
            // leaves the next onResume to try again.
            shouldUpdate = false
            updateRetrieved(it)
        })
    }

    protected fun updateRetrieved(model: M) {
        updateFragments(model)
        refreshed(model)
    }

    open fun refreshed(model: M) {}

    // By default the fragments receive the retrieved model unchanged
    @Suppress("UNCHECKED_CAST")
    open fun mapToFragmentModel(model: M): T = model as T

    fun updateFragments(model: M) {
        val fragmentModel = mapToFragmentModel(model)
        reloadFragments.forEach { it.updateUI(fragmentModel) }
    }

    override val menuOptions: List<MenuOption>
        get() = super.menuOptions + refreshMenuOption
}
