/*
 * Shows the same cards in an AdapterView through BaseAdapter. Assigning cards rebuilds a view-type
 * map and refreshes, but the outgoing cards are not cleaned up. getView either reuses the given
 * view or inflates the card's layout. It then has the card create a holder on that view and load
 * content. The cards' own view types are renumbered to their positions among the map's keys.
 */
package com.calrivan.uls.core.ui.cards.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import java.util.LinkedList

class CardsBaseAdapter<T : Card<out CardHolder>>(): BaseAdapter() {

    val factoriesByType = HashMap<Int, T>()

    private var _cardFactories: List<T> = LinkedList()

    var cards: List<T>
        get() = _cardFactories
        set(value) {
            _cardFactories = value

            factoriesByType.clear()
            value.forEach { factoriesByType[it.itemViewType] = it }

            notifyDataSetChanged()
        }

    constructor(cardFactories: List<T>) : this() {
        this.cards = cardFactories
    }

    override fun getView(index: Int, view: View?, parent: ViewGroup): View {
        val card = cards[index]

        if (view != null) {
            // A new holder is built on the recycled view every time, rather than one being kept on
            // it.
            card.createHolderAndLoadContent(view as ViewGroup, parent.context)
            return view
        }
        else {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Only cards with a layoutId can be inflated; a null layoutId throws here.
            val inflatedView = layoutInflater.inflate(card.layoutId!!, parent, false)

            card.createHolderAndLoadContent(inflatedView as ViewGroup, parent.context)
            return inflatedView
        }
    }

    override fun getItem(index: Int): Any {
        return cards[index]
    }

    override fun getItemId(index: Int): Long {
        // Cards of the same type share an item id.
        return cards[index].itemViewType.toLong()
    }

    override fun getCount(): Int {
        return this.cards.size
    }

    // One view type per distinct card type, numbered from 0, so a recycled view passed to getView
    // always comes from a card of the same type.
    override fun getViewTypeCount(): Int = Math.max(1, factoriesByType.size)

    override fun getItemViewType(position: Int): Int {
        val factory = this._cardFactories[position]
        // Gives an index below getViewTypeCount in the map's iteration order, which stays fixed
        // until cards is assigned again.
        return factoriesByType.keys.indexOf(factory.itemViewType)
    }
}
