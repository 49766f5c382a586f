/*
 * Generic helper extensions for keying lists into maps, filtering and casting by runtime type,
 * inserting cards, running lambdas only on true or false, and picking random list elements.
 */
package com.calrivan.uls.core.data.common

import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import java.util.Random

/**
 * When two items share a key, the later item replaces the earlier one in the map.
 */
fun <T, K> Iterable<T>.listToMap(getId: ((item: T) -> K)) = map { getId(it) to it }.toMap()

inline fun <reified N> Iterable<*>.thatAre() =
    filterIsInstance<N>()

inline fun <reified C> Any.act(casted: ((item: C) -> Unit)) {
    if (this is C) casted(this)
}

// Inserts the item right after the first card of the given class, or at the start if there is none
fun List<Card<out CardHolder>>.addCard(
    item: Card<out CardHolder>,
    afterCard: Class<*>,
): List<Card<out CardHolder>> {
    // indexOfFirst returns -1 when no card matches, so adding 1 gives index 0; a match at index 2
    // inserts the new card at index 3.
    val afterIndex = indexOfFirst { it.javaClass == afterCard } + 1
    val newList = toMutableList()
    newList.add(afterIndex, item)
    return newList
}

fun <T> Boolean.isTrue(maybe: (() -> T)) = if (this) maybe() else null
fun <T> Boolean.isFalse(maybe: (() -> T)) = if (!this) maybe() else null

fun <E> List<E>.getRandomOne(): E
    {
        // Throws on an empty list, because nextInt requires a positive bound.
        return this[Random().nextInt(this.size)]
    }

fun <E> List<E>.getMaybeRandomOne(): E?
    {
        var rndOne: E? = null
        if (size > 0) {
            val rndIndex = Random().nextInt(this.size)
            rndOne = this.getOrNull(rndIndex)
        }
        return rndOne
    }

val Any?.notNull get() = if (this != null) true else false
