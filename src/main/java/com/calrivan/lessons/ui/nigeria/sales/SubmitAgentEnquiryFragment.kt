/*
 * Agent form variant: it posts the shared form's LeadDetailsDto to the agent enquiry call and logs
 * SENDS_AGENT_ENQUIRY once the request succeeds.
 */
package com.calrivan.lessons.ui.nigeria.sales

import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.common.FutureStateDto

class SubmitAgentEnquiryFragment(futureState: FutureStateDto) : SubmitEnquiryFragment(futureState) {
    override val sentEvent get() = SalesEvent.SENDS_AGENT_ENQUIRY
    override fun enquiryRequest() = Api.lessons.postAgentEnquiry(createDto())
}
