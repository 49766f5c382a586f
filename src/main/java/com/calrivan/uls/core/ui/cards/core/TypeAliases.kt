/*
 * Callback that receives an optional input value.
 */
package com.calrivan.uls.core.ui.cards.core

typealias NavigationCallback<T> = (input: T?) -> Unit
