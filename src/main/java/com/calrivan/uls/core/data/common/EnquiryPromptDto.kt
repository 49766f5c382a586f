/*
 * Carries an enquiry prompt's title, HTML blocks, image, button text and analytics key.
 */
package com.calrivan.uls.core.data.common

data class EnquiryPromptDto(
    val title: String,
    val topHtml: String,
    val imageUrl: String,
    val bottomHtml: String,
    val buttonText: String,
    val analyticsKey: String,
    val userId: Int?
)
