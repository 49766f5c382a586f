/*
 * Plain holder pairing a section title with its list of fields.
 */
package com.calrivan.uls.core.ui.cards.input.model

class InputSection(
    val title: String,
    val fields: List<InputField>
)
