package com.calrivan.uls.core.ui.cards.input.model

// Offers null as an extra option after the given ones.
class NullableSelectField<T>(
    title: String = "",
    nonNullOptions: List<T>,
    selection: T? = null,
    titleForOption: (T?) -> String,
    persist: ((T?) -> Unit)? = null,
    override val inputRequired: Boolean = false,
) : SelectField<T?>(title, nonNullOptions + listOf(null), selection, titleForOption, persist)
