/*
 * Base form for sending an enquiry about a future state, with a contact section (name and phone),
 * a message section and a Send button. Send passes sendEnquiry to validateInput as its callback.
 * sendEnquiry runs the subclass's enquiryRequest through doRequest, and on success logs the
 * subclass's sentEvent and shows a thank-you alert. createDto reads the same field objects the
 * cards display, at the moment of sending.
 */
package com.calrivan.lessons.ui.nigeria.sales

import android.content.pm.ActivityInfo
import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.data.common.FutureStateDto
import com.calrivan.uls.core.data.common.LeadDetailsDto
import com.calrivan.uls.core.ui.cards.input.model.InputSection
import com.calrivan.uls.core.ui.cards.input.model.NameInputField
import com.calrivan.uls.core.ui.cards.input.model.PhoneInputField
import com.calrivan.uls.core.ui.cards.input.model.TextInputField
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.pop
import com.calrivan.uls.core.util.ui.ButtonDef
import org.jetbrains.anko.alert
import rx.Observable

abstract class SubmitEnquiryFragment(val futureState: FutureStateDto) : RecyclerFragment() {
    /**
     * The name needs at least 2 characters. The message field below reuses the same field type and
     * limit.
     */
    val nameInput = NameInputField("Name", "", minLength = 2)
    val phoneInput = PhoneInputField("", {}, true)
    val messageInput = NameInputField("Message", "", minLength = 2)

    /**
     * The cards are built once per fragment, so they wrap the very field instances that createDto
     * later reads.
     */
    private val cards = listOf(
        InputSection("Contact Details", listOf<TextInputField>(nameInput, phoneInput)),
        InputSection("Message", listOf(messageInput))
    ).map(::InputSectionCard)

    private val buttonDefinition = ButtonDef("Send", { validateInput { sendEnquiry() } })

    override fun getCards() = cards

    override fun getButtonDefinition(): ButtonDef {
        return buttonDefinition
    }

    private fun sendEnquiry() {
        // Only the success callback is given here, so the alert and the analytics event follow a
        // successful response alone.
        doRequest(enquiryRequest(), {
            SalesAnalytics.track(sentEvent)
            activity!!.alert("We will call you as soon as we can", "Thanks for your message") {
                // Pressing OK pops this form off the stack.
                positiveButton(android.R.string.ok) { pop() }
            }.show()
        })
    }

    /**
     * The arguments are passed in the order state id, name, message, phone, then the stored user's
     * id.
     */
    fun createDto(): LeadDetailsDto {
        return LeadDetailsDto(
            futureState.id,
            nameInput.content,
            messageInput.content,
            phoneInput.content,
            NigerianUser.load(context).id)
    }

    /**
     * Each subclass picks which endpoint receives the DTO.
     */
    abstract fun enquiryRequest(): Observable<LeadDetailsDto>
    abstract val sentEvent: SalesEvent

    override val title = "Send Message"

    override fun getRequestedOrientation() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
