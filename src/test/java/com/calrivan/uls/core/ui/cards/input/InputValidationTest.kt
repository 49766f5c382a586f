package com.calrivan.uls.core.ui.cards.input

import android.view.View
import android.view.ViewGroup
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.ui.nigeria.sales.SubmitCustomerEnquiryFragment
import com.calrivan.uls.core.data.common.FutureStateDto
import com.calrivan.uls.core.ui.cards.input.ui.ValidatedTextInputLayout
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.user.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The enquiry form's InputSectionCards (name and phone; message) and their length rules: Send is held back with the
 * first failing rule's message until every card is valid.
 */
@RunWith(RobolectricTestRunner::class)
class InputValidationTest {

    @Test
    fun sendIsHeldBackUntilEveryCardIsValid() {
        val activity = AppTestKit.start("gb")
        (AppTestKit.topFragment(activity) as NavigationFragment).pushFragment(SubmitCustomerEnquiryFragment(FutureStateDto("Kano", 7)))
        AppTestKit.settle()
        val form = AppTestKit.topFragment(activity)!!.view!!
        // This collects the rows depth first in view order, so the destructuring below follows the
        // screen's order.
        fun rows(view: View): List<ValidatedTextInputLayout> = when (view) {
            is ValidatedTextInputLayout -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
            else -> listOf()
        }
        val (name, phone, message) = rows(form)
        // This checks the order before the rows are used by name.
        assertEquals(listOf("Name", "Phone Number", "Message"), listOf(name, phone, message).map { it.field.title })

        /** Types the texts, taps Send and gives the message of the "Invalid Input" alert, or null if none came. */
        fun send(vararg typed: Pair<ValidatedTextInputLayout, String>): String? {
            typed.forEach { (row, text) -> row.editText.setText(text) }
            // The previous alert is kept, so a stale one is not taken as this tap's answer.
            val before = ShadowAlertDialog.getLatestAlertDialog()
            AppTestKit.tap(form, "Send")
            val alert = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== before } ?: return null
            val texts = AppTestKit.texts(alert.window!!.decorView)
            alert.dismiss()
            // An alert with any other title counts as no validation error.
            return if (texts.first() == "Invalid Input") texts[1] else null
        }

        // With nothing typed, the first rule of the first field fails.
        assertEquals("Name must be more than 2 characters", send())
        assertEquals(View.VISIBLE, name.validationTextView.visibility)
        assertEquals("Name must be more than 2 characters", name.validationTextView.text.toString())

        // 256 letters is over the upper bound of 255.
        assertEquals("Name must be less than 255 characters", send(name to "A".repeat(256)))
        // The bounds are inclusive: 2 letters and 9 digits pass.
        assertEquals("Phone Number must be more than 9 characters", send(name to "Al", phone to "08012345"))
        // Once the name passes, its message is hidden again.
        assertEquals(View.GONE, name.validationTextView.visibility)
        // The second card is checked once the first is valid.
        assertEquals("Message must be more than 2 characters", send(phone to "080123456", message to "H"))
        // With every card valid, no "Invalid Input" alert comes.
        assertEquals(null, send(message to "Hi"))
        assertNotEquals(View.VISIBLE, message.validationTextView.visibility)
    }

    @Test
    fun aFormShownAgainShowsItsErrorsOnItsNewRows() {
        val activity = AppTestKit.start("gb")
        val form = SubmitCustomerEnquiryFragment(FutureStateDto("Kano", 7))
        (AppTestKit.topFragment(activity) as NavigationFragment).pushFragment(form)
        AppTestKit.settle()
        // Another screen on top and back: the form's view, and its cards' holders and rows, are built anew.
        form.pushFragment(SettingsFragment())
        AppTestKit.settle()
        activity.onBackPressed()
        AppTestKit.settle()
        AppTestKit.tap(form.view!!, "Send")
        // Any alert raised by Send is closed. The check below reads only the form's rows.
        ShadowAlertDialog.getLatestAlertDialog()?.dismiss()
        // The message appears on the rebuilt rows, so validation writes to the new views and not
        // to the first view's rows.
        assertTrue(AppTestKit.texts(form.view!!).contains("Name must be more than 2 characters"))
    }
}
