/*
 * Holds when either the ALTERNATIVES or the ALTERNATIVES_AND_TRICKY_WORDS product is enabled in
 * PermissionManager.
 */
package com.calrivan.lessons.services

import com.calrivan.lessons.data.models.config.LessonProduct

internal object AssetGroupCondition6 : () -> Boolean {
    override fun invoke(): Boolean {
        return PermissionManager.isProductEnabled(LessonProduct.ALTERNATIVES)
                || PermissionManager.isProductEnabled(LessonProduct.ALTERNATIVES_AND_TRICKY_WORDS)
    }
}
