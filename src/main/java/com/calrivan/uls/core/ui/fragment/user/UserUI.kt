/*
 * Mixin for user screens that builds a subtitle card naming the environment loadEnvironment reads
 * from the fragment's context; implementers also report isInAgentApp.
 */
package com.calrivan.uls.core.ui.fragment.user

import com.calrivan.uls.core.data.api.Environment
import com.calrivan.uls.core.data.common.displayString
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.SubTitle
import com.calrivan.uls.core.ui.fragment.NavigationFragment

interface UserUI {

    val fragment: NavigationFragment

    fun isInAgentApp(): Boolean

    fun environmentCard(callback: () -> Unit): Card<out CardHolder>? {
        val environment = Environment.loadEnvironment(fragment.context)
        // Production gets an empty title, so only other environments show a label, but the tap
        // callback is attached in both cases.
        return when (environment) {
            Environment.PRODUCTION -> SubTitle("", callback)
            else -> SubTitle(environment.displayString(), callback)
        }
    }
}
