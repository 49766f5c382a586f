/*
 * Gives a card its own coroutine scope on the main dispatcher, whose job is cancelled and replaced
 * whenever the card's current content is cleaned up.
 */
package com.calrivan.uls.core.ui.cards.core

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class AnkoCard<T : CardHolder>(klass: KClass<T>) : Card<T>(klass), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    var job: Job = Job()


    override fun cleanupCurrentContent() {
        job.cancel()
        job = Job()
    }
}
