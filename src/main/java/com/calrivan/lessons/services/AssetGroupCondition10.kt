/*
 * Holds when either the TRICKY_WORDS or the ALTERNATIVES_AND_TRICKY_WORDS product is enabled in
 * PermissionManager.
 */
package com.calrivan.lessons.services

import com.calrivan.lessons.data.models.config.LessonProduct

internal object AssetGroupCondition10 : () -> Boolean {
    override fun invoke(): Boolean {
        return PermissionManager.isProductEnabled(LessonProduct.TRICKY_WORDS)
                || PermissionManager.isProductEnabled(LessonProduct.ALTERNATIVES_AND_TRICKY_WORDS)
    }
}
