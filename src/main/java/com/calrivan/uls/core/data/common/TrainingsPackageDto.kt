/*
 * Immutable value holder for a trainings package's top and bottom HTML text, image URL, button
 * text and analytics key.
 */
package com.calrivan.uls.core.data.common

data class TrainingsPackageDto(
    val title: String,
    val topDescriptionHtml: String,
    val imageUrl: String,
    val bottomDescriptionHtml: String,
    val buttonText: String,
    val analyticsKey: String
)
