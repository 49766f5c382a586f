/*
 * A recycler screen that receives a model through updateUI and stores it with the subclass's
 * reloadModel. It rebuilds the cards only once a view exists. triggerParentRefresh asks a
 * ReloadableTabContainerFragment parent to refetch.
 */
package com.calrivan.uls.core.ui.rest.refresh

import com.calrivan.uls.core.ui.fragment.RecyclerFragment

abstract class ReloadableFragment<M>() : RecyclerFragment(), Reloadable<M> {

    override fun onResume() {
        super.onResume()
    }

    override fun updateUI(model: M) {
        reloadModel(model)

        if (view != null) {
            reloadCards()
        }
    }

    protected abstract fun reloadModel(model: M)

    fun triggerParentRefresh() {
        (parentFragment!! as? ReloadableTabContainerFragment<*, *>)?.let {
            it.performRefresh()
        }
    }

}
