package com.calrivan.lessons.services

/**
 * Group condition that always holds.
 */
internal object AlternativesDemoIsFree : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
