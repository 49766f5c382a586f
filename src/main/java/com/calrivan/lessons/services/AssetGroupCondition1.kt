/*
 * Group condition that always holds: every call returns true.
 */
package com.calrivan.lessons.services

internal object AssetGroupCondition1 : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
