/*
 * Base for home-screen tabs built on LessonsFragment. Subclasses choose a background colour, which
 * is painted on the layout and its recycler container once the view exists. The helpers here build
 * card lists and push fragments through the parent fragment's manager.
 */
package com.calrivan.lessons.ui.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.calrivan.lessons.data.models.config.AdvertCountries
import com.calrivan.lessons.ui.lesson.components.LessonsFragment
import com.calrivan.lessons.ui.nigeria.sales.card.MaterialsPurchaseCard
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.util.ui.getCardInset
import org.jetbrains.anko.backgroundColorResource

abstract class LessonsTab : LessonsFragment() {
    override val toolbarVisible = false
    override val layoutID = R.layout.fragment_home_tab
    abstract val tabBackground: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentLayout.recyclerContainer.backgroundColorResource = tabBackground
        fragmentLayout.backgroundColorResource = tabBackground
    }

    /**
     * The tab must sit inside a parent fragment, because with no parent the !! throws. The new
     * fragment goes onto the parent's manager, not this fragment's own.
     */
    fun pushFragment(fragment: Fragment) {
        pushFragment(fragment, parentFragment!!.fragmentManager)
    }

    /**
     * This is a quarter of the card inset using integer division, so an inset of 18 gives 4.
     */
    val titleBottomMargin get() = getCardInset(context) / 4
    /**
     * Returns a one-element list so it can be joined to other card lists with +.
     */
    fun createTitle(
            text: String,
            topMargin: Int = getCardInset(context),
            bottomMargin: Int = titleBottomMargin
    ): List<BigTitle> = listOf(BigTitle(
            title = text,
            bottomMargin = bottomMargin,
            topMargin = topMargin,
            margin = activity!!.resources.getDimension(R.dimen.card_view_inset).toInt(),
            textColor = R.color.white
    ))

    fun advertCard(
            withTitle: Boolean
    ): List<Card<out CardHolder>> = when {

        // Countries without an advert get no cards at all, not even the title.
        !AdvertCountries.getThisCountryHasAnAdvert() -> listOf()

        else -> (if (withTitle) createTitle("More") else listOf()) +
                MaterialsPurchaseCard(
                        context = context,
                        showUrl = this::pushWebViewFragment,
                        showNigeriaSales = this::pushNigeriaSalesFragment
                )
    }
}
