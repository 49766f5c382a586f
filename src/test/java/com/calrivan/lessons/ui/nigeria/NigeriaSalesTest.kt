/*
 * Runs Nigeria's flows under Robolectric against the test application's backend. It covers the
 * state prompt at start, the NigerianUser record and its sync, the sales screens reached from the
 * lessons tab's advert, and the customer enquiry form with its validation. It also covers agent
 * calls behind the CALL_PHONE permission and the sales package's fallback when its server fails.
 * The helpers read and fill whichever fragment is on top, so the tests tap, settle, and check
 * topFragment's type before reading it. Backend effects are checked through the sizes and last
 * entries of the backend's recorded lists.
 */
package com.calrivan.lessons.ui.nigeria

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.support.v7.widget.Toolbar
import android.view.ViewGroup
import android.widget.ImageButton
import backend.BackendServer
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.TestTeachersApplication.Companion.backend
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.nigeria.sales.FutureStateFragment
import com.calrivan.lessons.ui.nigeria.sales.NigeriaSalesFragment
import com.calrivan.lessons.ui.nigeria.sales.OperatingStateFragment
import com.calrivan.lessons.ui.nigeria.sales.ProductFragment
import com.calrivan.lessons.ui.nigeria.sales.SelectStateFragment
import com.calrivan.lessons.ui.nigeria.sales.SubmitAgentEnquiryFragment
import com.calrivan.lessons.ui.nigeria.sales.SubmitCustomerEnquiryFragment
import com.calrivan.lessons.ui.nigeria.sales.card.fetchSalesPackageWithCaching
import com.calrivan.lessons.ui.nigeria.user_prompt.AskStateFragment
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.ui.cards.input.ui.ValidatedTextInputLayout
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Nigeria: the state prompt, the sales package's screens from Home, enquiries, agent calls and the advert card. */
@RunWith(RobolectricTestRunner::class)
class NigeriaSalesTest {

    /**
     * !! fails the test if no fragment is on top or if it has no view yet.
     */
    private fun screen(activity: MainActivity): View = AppTestKit.topFragment(activity)!!.view!!

    /** The texts of the cards of the screen on top, each trimmed (HTML leaves paragraphs' line ends). */
    private fun listed(activity: MainActivity) = AppTestKit.listTexts(screen(activity)).map { it.trim() }

    /** Picks [state] in the state prompt and confirms it. */
    private fun chooseState(activity: MainActivity, state: String) {
        // The state is tapped inside the prompt dialog, and the confirmation alert that follows is
        // accepted with its positive button.
        AppTestKit.tap(AppTestKit.dialogRoot(activity), state)
        AppTestKit.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTestKit.settle()
    }

    /** Types into the form's fields, named by their titles. */
    private fun fill(activity: MainActivity, vararg typed: Pair<String, String>) {
        // Walks the view tree depth-first and collects each ValidatedTextInputLayout in child
        // order.
        fun rows(view: View): List<ValidatedTextInputLayout> = when (view) {
            is ValidatedTextInputLayout -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
            else -> listOf()
        }
        // single() fails the test if no field, or more than one, has the title. Fields not named
        // keep their text, so a later call can change just one field.
        typed.forEach { (title, text) -> rows(screen(activity)).single { it.field.title == title }.editText.setText(text) }
    }

    @Test
    fun theStatePromptStoresTheChosenStateInTheUserAndSyncsIt() {
        val activity = AppTestKit.start("ng")
        val prompt = AppTestKit.dialogRoot(activity)
        assertEquals("Which state do you live in?", AppTestKit.texts(prompt).first())
        AppTestKit.tap(prompt, "Kano")
        assertEquals(listOf("Confirm selection", "You live in Kano state?", "Cancel", "OK"),
                AppTestKit.texts(AppTestKit.alert().window!!.decorView))
        AppTestKit.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTestKit.settle()

        // The chosen state must be stored in the local NigerianUser and in the backend's record
        // keyed by its creationId, whose id is copied back to the local user.
        val user = NigerianUser.load(activity)
        assertEquals("Kano", user.state)
        // getValue throws if the backend holds no user for that creationId.
        val synced = backend.users.getValue(user.creationId)
        assertEquals("Kano", synced.get("state").asString)
        assertEquals(synced.get("id").asInt, user.id)
        assertTrue(AppTestKit.allFragments(activity).none { it is AskStateFragment })
        // With a state stored, the next start doesn't ask again.
        assertTrue(AppTestKit.allFragments(AppTestKit.start("ng")).none { it is AskStateFragment })
    }

    @Test
    fun aChangeStoredWhileASyncIsInFlightIsKeptAndSentByTheNext() {
        val app = RuntimeEnvironment.getApplication()
        NigerianUser.store(NigerianUser(state = "Kano"), app)
        // The sync starts here, and the name change is stored before settle lets that request
        // finish.
        NigerianUser.sync(app)
        NigerianUser.store(NigerianUser.load(app).copy(name = "Ada Obi"), app)
        AppTestKit.settle()
        // The finishing first sync must not overwrite the newer name.
        assertEquals("Ada Obi", NigerianUser.load(app).name)
        // Only the second sync carries the name, which the backend must then hold.
        NigerianUser.sync(app)
        AppTestKit.settle()
        val user = NigerianUser.load(app)
        assertEquals("Ada Obi", backend.users.getValue(user.creationId).get("name").asString)
        assertEquals(backend.users.getValue(user.creationId).get("id").asInt, user.id)
    }

    @Test
    fun theSalesScreensOpenInTurnFromHomeAndAnEnquiryReachesTheBackend() {
        val activity = AppTestKit.start("ng")
        chooseState(activity, "Lagos")
        val root = activity.window.decorView
        AppTestKit.tap(root, "Training & Materials")
        AppTestKit.tap(root, "Find out more")
        assertTrue(AppTestKit.topFragment(activity) is NigeriaSalesFragment)
        assertTrue(listed(activity).containsAll(listOf("Books and training for your classroom.",
                "Our products", "Pupil Book 1", "₦2,500", "Teacher's Book", "₦4,000", "Get Materials", "Ask about training")))

        AppTestKit.tap(root, "Teacher's Book")
        assertTrue(AppTestKit.topFragment(activity) is ProductFragment)
        assertTrue(listed(activity).containsAll(listOf("Teacher's Book", "Price", "₦4,000")))
        AppTestKit.tap(root, "Buy Products")
        assertTrue(AppTestKit.topFragment(activity) is SelectStateFragment)
        // drop(2) skips the screen's first two texts. Focus states come first, then the others.
        assertEquals(listOf("Focus States", "Lagos", "Kano", "Other States", "Enugu"), listed(activity).drop(2))

        AppTestKit.tap(root, "Kano")
        assertTrue(AppTestKit.topFragment(activity) is OperatingStateFragment)
        val team = listed(activity)
        assertEquals("Kano Team", team.first())
        // The Kano team lists agents but no "Manager" entry, unlike the Lagos team in the next
        // test.
        assertTrue(team.toString(), team.containsAll(listOf("Jolly Phonics Agents", "Musa Sani", "Call Musa Sani")) && "Manager" !in team)
        activity.onBackPressed()
        AppTestKit.settle()

        // Back on the state list, a state outside the focus states opens FutureStateFragment.
        AppTestKit.tap(root, "Enugu")
        assertTrue(AppTestKit.topFragment(activity) is FutureStateFragment)
        assertTrue(listed(activity).containsAll(listOf("Coming to Enugu", "We are not in Enugu yet.")))
        AppTestKit.tap(root, "Send enquiry")
        assertTrue(AppTestKit.topFragment(activity) is SubmitCustomerEnquiryFragment)

        // A phone number shorter than 9 is refused with its message and nothing is sent.
        val sent = backend.customerEnquiries.size
        // The phone number has 7 characters, under the limit given in the message.
        fill(activity, "Name" to "Ada Obi", "Phone Number" to "0803123", "Message" to "Please call me about books")
        AppTestKit.tap(root, "Send")
        assertEquals(listOf("Invalid Input", "Phone Number must be more than 9 characters", "Ok"),
                AppTestKit.texts(AppTestKit.alert().window!!.decorView))
        AppTestKit.alert().dismiss()
        assertEquals(sent, backend.customerEnquiries.size)

        // Only the phone field is refilled, now with 11 characters; the name and message typed
        // before are kept.
        fill(activity, "Phone Number" to "08031234567")
        AppTestKit.tap(root, "Send")
        // Parsed Gson elements are compared, so key order and spacing do not matter. The state and
        // user ids must be the ones the app sends.
        assertEquals(JsonParser.parseString("""{"state_id": 3, "name": "Ada Obi", "message": "Please call me about books",
                "phone_number": "08031234567", "user_id": ${NigerianUser.load(activity).id}}"""), backend.customerEnquiries.last())
        assertEquals(listOf("Thanks for your message", "We will call you as soon as we can", "OK"),
                AppTestKit.texts(AppTestKit.alert().window!!.decorView))
        AppTestKit.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTestKit.settle()
        // Confirming the thanks alert pops the form and returns to the state's screen.
        assertTrue(AppTestKit.topFragment(activity) is FutureStateFragment)
    }

    @Test
    fun aFocusStateCallAsksForThePermissionThenCallsAndIsLogged() {
        val activity = AppTestKit.start("ng")
        chooseState(activity, "Lagos")
        val root = activity.window.decorView
        AppTestKit.tap(root, "Training & Materials")
        AppTestKit.tap(root, "Find out more")
        AppTestKit.tap(root, "Get Materials")
        AppTestKit.tap(root, "Lagos")
        assertTrue(listed(activity).containsAll(listOf("Manager", "Ade Bello", "Ngozi Eze")))

        val calls = backend.agentCalls.size
        AppTestKit.tap(root, "Call Ngozi Eze")
        // Without the permission, the tap only shows a toast and requests CALL_PHONE, and no call
        // reaches the backend.
        assertEquals("Approve the permission, and then press call again", ShadowToast.getTextOfLatestToast())
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(calls, backend.agentCalls.size)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CALL_PHONE)
        // Once the permission is granted, the same tap starts an ACTION_CALL intent to the agent's
        // number and logs the call with the user's and agent's ids.
        AppTestKit.tap(root, "Call Ngozi Eze")
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:08030000002", call.dataString)
        assertEquals(JsonParser.parseString("""{"lessons_user_id": ${NigerianUser.load(activity).id}, "agent_id": 2}"""),
                backend.agentCalls.last())

        // The team's agent enquiry: leaving the form by the toolbar's back warns of losing the input.
        AppTestKit.tap(root, "Apply")
        assertTrue(AppTestKit.topFragment(activity) is SubmitAgentEnquiryFragment)
        // Searches the screen's views depth-first for an ImageButton whose parent is a Toolbar,
        // which is the toolbar's back button. It returns null if there is none.
        fun back(view: View): View? = if (view is ImageButton && view.parent is Toolbar) view
            else (view as? ViewGroup)?.let { (0 until it.childCount).mapNotNull { i -> back(it.getChildAt(i)) }.firstOrNull() }
        back(screen(activity))!!.performClick()
        assertEquals(listOf("Cancel?", "You will lose any information entered", "No", "Go Back"),
                AppTestKit.texts(AppTestKit.alert().window!!.decorView))
        // The positive button leaves the form, and the state's team screen is back on top.
        AppTestKit.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTestKit.settle()
        assertTrue(AppTestKit.topFragment(activity) is OperatingStateFragment)
    }

    @Test
    fun theSalesPackageFallsBackToTheStoredThenTheBundledCopyWhenTheBackendFails() {
        val app = RuntimeEnvironment.getApplication()
        val environment = app.getSharedPreferences("Environment", Context.MODE_PRIVATE)
        // A server is started and stopped only to get a URL that nothing listens on, so requests
        // to it fail.
        val down = BackendServer().start().let { val url = it.url; it.stop(); url }
        // toBlocking().single() waits for the Observable's one title.
        fun title() = Api.lessons.fetchSalesPackageWithCaching(app).toBlocking().single().title

        // commit() writes the override at once, so the next fetch uses it. The order matters: with
        // no stored copy a failure gives the bundled title, a success stores the backend's title,
        // and a later failure returns that stored title.
        environment.edit().putString(Api.baseUrlOverrideKey, down).commit()
        assertEquals("Teaching materials", title())
        environment.edit().putString(Api.baseUrlOverrideKey, backend.url).commit()
        assertEquals("Teaching materials for Nigeria", title())
        environment.edit().putString(Api.baseUrlOverrideKey, down).commit()
        assertEquals("Teaching materials for Nigeria", title())
    }

    @Test
    fun theLessonsTabsAdvertOpensTheSalesPackageInNigeriaAndTheShopElsewhere() {
        val nigeria = AppTestKit.start("ng")
        chooseState(nigeria, "Lagos")
        // The Nigerian lessons tab lists the advert with its "Find out more" action.
        assertTrue(listed(nigeria).containsAll(listOf("More", "Find out more")))
        AppTestKit.tap(nigeria.window.decorView, "Find out more")
        assertTrue(AppTestKit.topFragment(nigeria) is NigeriaSalesFragment)

        // Without a network country the default advert's action is a web page.
        val elsewhere = AppTestKit.start("")
        AppTestKit.tap(elsewhere.window.decorView, "Visit the shop")
        val page = shadowOf(elsewhere).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://www.example.com/shop/", page.dataString)
    }
}
