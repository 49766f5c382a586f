/*
 * Edit mixin that turns an UpdatePackage into a DtoEditFragment. The package builds the cards from
 * its dto, and on update the request built from that same dto is sent through doRequest with the
 * package's updated callback.
 */
package com.calrivan.uls.core.ui.rest

import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.generic.EditUI
import com.calrivan.uls.core.util.ui.show

/** Must update:
 * - createUpdatePackage OR cards and show
 */
interface DisplayRestEditFragment<T : Any, R> : EditUI {

    /**
     * Throws unless overridden; the default showEditFragment calls this, so an implementer that
     * keeps that default must supply a package.
     */
    fun createUpdatePackage(): UpdatePackage<T, R> = throw NotImplementedError()

    override val editCards: List<Card<out CardHolder>> get() {
        throw NotImplementedError()
    }

    override fun NavigationFragment.showEditFragment() {
        showEditPackage(createUpdatePackage())
    }

    fun NavigationFragment.showEditPackage(editPackage: UpdatePackage<T, R>) {
        show(this, DtoEditFragment(editPackage.createEditCards(editPackage.dto)) {
            doRequest(editPackage.createRequest(editPackage.dto), editPackage.updated)
        })
    }
}
