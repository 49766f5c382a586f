/*
 * Describes one list card. It names its holder class, creates holders by calling that class's
 * primary constructor with the parent view, and fills them through the loadContent extension.
 */
package com.calrivan.uls.core.ui.cards.core

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.ViewGroup
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

abstract class Card<T : CardHolder>(open val holderClass: KClass<T>) {

    open fun createHolder(view: ViewGroup): T {

        // This throws if the holder class has no primary constructor, and call fails unless that
        // constructor takes exactly one view argument.
        return holderClass.primaryConstructor!!
                .call(view)
    }

    /**
     * Cards that share a holder class share a view type.
     */
    open val itemViewType: Int get() = holderClass.hashCode()


    abstract fun T.loadContent()
    open val layoutInXml = true
    @LayoutRes
    open val layoutId: Int? = null

    /**
     * Unless a subclass overrides this, assigned values are dropped and NONE is returned.
     */
    open var background: CardBackground
        get() = CardBackground.NONE
        set(value) {}

    fun createHolderAndLoadContent(layout: ViewGroup, context: Context) {
        val holder = createHolder(layout)
        holder.loadContent()
    }

    open fun cleanupCurrentContent() {

    }
}
private inline fun <reified T: Any> createKClass(): KClass<T> {
    return T::class
}
