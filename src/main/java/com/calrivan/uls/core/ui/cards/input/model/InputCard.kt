/*
 * Combines Card, typed by its holder class, with InputItem, leaving inputFields and validate to
 * subclasses.
 */
package com.calrivan.uls.core.ui.cards.input.model

import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import kotlin.reflect.KClass

abstract class InputCard<T: CardHolder>(klass: KClass<T>): Card<T>(klass), InputItem
