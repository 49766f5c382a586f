package com.calrivan.uls.core.ui.cards.core

import kotlin.reflect.KClass

/**
 * The reified T turns the call site's type argument into a KClass.
 */
private inline fun <reified T: Any> createKClass(): KClass<T> {
    return T::class
}
