/*
 * Bundles a DTO with functions that build its edit cards, create a request from it, and handle the
 * result (no-op by default).
 */
package com.calrivan.uls.core.ui.rest

import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import rx.Observable

data class UpdatePackage<T, R>(val dto: T,
                               val createEditCards: (T) -> List<Card<out CardHolder>>,
                               val createRequest: (T) -> Observable<R>,
                               val updated: (R) -> Unit = { })
