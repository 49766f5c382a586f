/*
 * Customer form variant: it posts the shared form's LeadDetailsDto to the customer enquiry call
 * and logs SENDS_CUSTOMER_ENQUIRY once the request succeeds.
 */
package com.calrivan.lessons.ui.nigeria.sales

import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.common.FutureStateDto

class SubmitCustomerEnquiryFragment(futureState: FutureStateDto) : SubmitEnquiryFragment(futureState) {
    override val sentEvent get() = SalesEvent.SENDS_CUSTOMER_ENQUIRY
    override fun enquiryRequest() = Api.lessons.postCustomerEnquiry(createDto())
}
