/*
 * Holds only while PermissionManager reports the GROUPS_2_TO_7 product as enabled.
 */
package com.calrivan.lessons.services

import com.calrivan.lessons.data.models.config.LessonProduct

internal object AssetGroupCondition3 : () -> Boolean {
    override fun invoke(): Boolean {
        return PermissionManager.isProductEnabled(LessonProduct.GROUPS_2_TO_7)
    }
}
