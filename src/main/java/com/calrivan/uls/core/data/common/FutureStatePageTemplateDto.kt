/*
 * Page template with a title and separate customer and agent enquiry prompts.
 */
package com.calrivan.uls.core.data.common

data class FutureStatePageTemplateDto(
    val title: String,
    val customerEnquiryPrompt: EnquiryPromptDto,
    val agentEnquiryPrompt: EnquiryPromptDto
)
