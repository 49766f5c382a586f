/*
 * Base for cards shown through a ListHolder, whose rows are views of rowClass.
 */
package com.calrivan.uls.core.ui.cards.core

import android.view.View
import com.calrivan.uls.core.ui.cards.reusable.ListHolder
import kotlin.reflect.KClass

/**
 * ListHolder::class carries no type argument, hence the cast.
 */
@Suppress("UNCHECKED_CAST")
abstract class ListCard<R: View>(val rowClass: KClass<R>): Card<ListHolder<R>>(ListHolder::class as KClass<ListHolder<R>>) {

    override val itemViewType: Int get() {
        // All list cards share ListHolder, so the row class also affects the type.
        return this.holderClass.hashCode() - this.rowClass.hashCode()
    }

}
