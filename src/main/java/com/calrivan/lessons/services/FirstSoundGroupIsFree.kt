package com.calrivan.lessons.services

/**
 * Group condition that always holds.
 */
internal object FirstSoundGroupIsFree : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
