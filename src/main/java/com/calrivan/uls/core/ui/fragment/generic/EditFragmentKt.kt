@file:JvmName("EditFragmentKt")

package com.calrivan.uls.core.ui.fragment.generic

import com.calrivan.uls.core.ui.cards.input.model.InputField
import com.calrivan.uls.core.ui.cards.input.model.InputSection
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard

/**
 * Wraps all fields in one titled section and returns it as a single-item list, the form
 * EditFragment takes as inputCards.
 */
fun inputSectionCardFrom(
    fields: List<InputField>,
    title: String
): List<InputSectionCard> {
    return listOf(InputSectionCard(InputSection(title, fields)))
}
