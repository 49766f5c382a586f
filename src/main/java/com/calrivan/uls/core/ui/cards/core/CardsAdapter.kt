/*
 * Shows a list of cards in a RecyclerView, where each card serves as the factory for its own view
 * holder. Assigning cards first clears the content of the outgoing cards, then rebuilds the
 * view-type map and refreshes the list. onCreateViewHolder finds the card for a view type and
 * either inflates that card's layout or builds the holder straight on the parent. onBindViewHolder
 * reloads that card into the holder. Input cards can be validated or have their field values
 * stored.
 */
package com.calrivan.uls.core.ui.cards.core

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import java.util.LinkedList

class CardsAdapter<T : Card<out CardHolder>>() : RecyclerView.Adapter<CardHolder>() {

    /**
     * One entry per view type; when several cards share a type, the entry belongs to the last of
     * them in the list.
     */
    val factoriesByType = HashMap<Int, T>()

    private var _cardFactories: List<T> = LinkedList()

    var cards: List<T>
        get() = _cardFactories
        set(value) {
            // Release the content of the cards being replaced
            _cardFactories.forEach { it.cleanupCurrentContent() }

            _cardFactories = value

            factoriesByType.clear()
            // The map must be filled before notifyDataSetChanged, because holder creation looks
            // view types up in it.
            value.forEach { factoriesByType[it.itemViewType] = it }

            notifyDataSetChanged()
        }

    constructor(cardFactories: List<T>) : this() {
        this.cards = cardFactories
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        // Throws if no card has this view type.
        val cardFactory = factoriesByType[viewType]!!

        // The inflated root is cast to ViewGroup, so any layoutId must have a ViewGroup root;
        // cards without a layoutId receive the parent instead.
        return cardFactory.layoutId?.let {
            // Layout inflation via XML
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(it, parent, false)
            cardFactory.createHolder(view as ViewGroup)
        } ?: cardFactory.createHolder(parent)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val card = _cardFactories[position] as Card<CardHolder>

        // A card can be bound again as it scrolls back, so whatever it loaded last time is
        // released first.
        card.cleanupCurrentContent()
        // loadContent is a holder extension declared on the card, so with(card) brings it into
        // scope.
        with(card) { holder.loadContent() }

        // The true flag marks only the final position.
        holder.updateLayout(position == _cardFactories.lastIndex, card.background)
    }

    override fun getItemCount(): Int {
        return this._cardFactories.size
    }

    override fun getItemViewType(position: Int): Int {
        val factory = this._cardFactories[position]
        return factory.itemViewType
    }

    /**
     * Stops at the first input card that fails validate(), so later cards are not validated;
     * returns null if all pass or there are no input cards.
     */
    fun findInvalidCard(): InputCard<*>? {
        cards.forEach {
            if (it is InputCard<*>) {
                val isValid = it.validate()
                if (!isValid) return it
            }
        }

        return null
    }

    /**
     * Stores every field of every input card in list order, whether or not it validates.
     */
    fun persistCardInput() {
        cards
            .filterIsInstance<InputCard<*>>()
            .flatMap { it.inputFields }
            .forEach { it.storeValue() }
    }
}
