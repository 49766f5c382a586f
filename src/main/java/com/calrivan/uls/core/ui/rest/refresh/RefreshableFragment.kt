/*
 * A recycler screen whose cards come from a model fetched by a request the subclass supplies.
 * performRefresh sends that request through doRequest, then modelRetreived stores the result and
 * reloads the cards. While there is no model, only a refresh card is shown. The model is fetched
 * when the view is created if none is held, unless refreshOnViewLoad is off. markForUpdate clears
 * the model and flags a refetch for the next resume.
 */
package com.calrivan.uls.core.ui.rest.refresh

import android.os.Bundle
import android.view.View
import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.MenuOption
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import rx.Observable

abstract class RefreshableFragment<M>(var model: M? = null) : RecyclerFragment() {

    open val refreshOnViewLoad: Boolean = true

    override val menuOptions: List<MenuOption> = listOf(refreshItem)

    override fun getCards(): List<Card<out CardHolder>> {
        // With a null model, the screen falls back to the single refresh card.
        return model?.let { cardsForModel(it) } ?: refreshCard()
    }

    abstract fun cardsForModel(model: M): List<Card<out CardHolder>>

    abstract fun getRefreshRequest(): Observable<M>

    val refreshItem: MenuOption get() = MenuOption("Refresh") { performRefresh() }

    private fun refreshCard() = listOf(RefreshCard { performRefresh() })

    fun performRefresh() {
        doRequest(getRefreshRequest(), { modelRetreived(it) })
    }

    open fun modelRetreived(model: M) {
        this.model = model
        reloadCards()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (refreshOnViewLoad) refreshIfNoModel()
    }

    fun refreshIfNoModel(){
        if (model == null) performRefresh()
    }

    var shouldUpdate: Boolean = false

    fun markForUpdate() {
        shouldUpdate = true
        // Clearing the model makes the following reload show the refresh card until new data
        // arrives.
        model = null
        reloadCards()
    }

    override fun onResume() {
        super.onResume()

        if (shouldUpdate) performRefresh()
    }
}
