package com.calrivan.lessons

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.calrivan.lessons.services.FirebaseMessaging
import com.calrivan.lessons.ui.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The start command (README): starts the app in Robolectric as a phone would, prints the texts of its first screen and
 * writes a screenshot of it to target/screenshots/home-<country>.png. Not part of the test suite.
 * With -Dpush="key=value|key=value" a data message is first delivered to the app's messaging service. With
 * -Dtaps="text|text|field=typed|<back>" the texts are then tapped in turn (in the dialog on top first), fields named by
 * their titles typed into, or back pressed; each screen's texts are printed and its screenshot written to
 * target/screenshots/<country>-<n>.png, and at the end what the backend stand-in received.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartApp {

    /**
     * Also read by TestTeachersApplication for the phone's network country; here it only names the
     * output files.
     */
    private val country = System.getProperty("country", "gb")

    @Test
    fun start() {
        // The message is delivered before the activity starts, so its notification prints ahead of
        // the home screen.
        System.getProperty("push")?.let { push(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestKit.settle()
        show(activity, "Home (country $country)", "home-$country")
        // Steps are separated by |: a text to tap, field=typed or <back>; screenshots are numbered
        // from 1.
        System.getProperty("taps")?.split("|")?.forEachIndexed { i, step ->
            step(activity, step)
            show(activity, "After \"$step\"", "$country-${i + 1}")
        }
        if (System.getProperty("taps") != null) TestTeachersApplication.backend.run {
            mapOf("Users" to users.values, "Customer enquiries" to customerEnquiries, "Agent enquiries" to agentEnquiries,
                    "Agent calls" to agentCalls, "App installs" to appInstalls).forEach { (what, got) -> println("Backend, $what: $got") }
        }
    }

    private fun push(data: String) {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildService(FirebaseMessaging::class.java).create().get().onMessageReceived(
                RemoteMessage.Builder("start@fcm.googleapis.com").apply {
                    // Each pair splits at its first =, so a value may contain =; a pair without =
                    // uses the whole text as key and value.
                    data.split("|").forEach { addData(it.substringBefore("="), it.substringAfter("=")) }
                }.build())
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            // Inflates each notification's content view to read its texts and names the activity
            // that its intent opens.
            println("Notification: ${AppTestKit.texts(it.contentView.apply(app, FrameLayout(app)))}, opens ${shadowOf(it.contentIntent).savedIntent.component?.className}")
        }
    }

    /** The windows on screen, the top one first: an alert, the dialog fragments, the activity. */
    private fun windows(activity: MainActivity): List<View> =
            listOfNotNull(ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.window?.decorView) +
                    AppTestKit.allFragments(activity).mapNotNull {
                        (it as? android.support.v4.app.DialogFragment)?.dialog?.takeIf { d -> d.isShowing }?.window?.decorView
                    }.reversed() + activity.window.decorView

    private fun step(activity: MainActivity, step: String) {
        val windows = windows(activity)
        // windows is read before the step, with the top window first.
        when {
            step == "<back>" -> activity.onBackPressed()
            "=" in step -> {
                fun fields(v: View): List<EditText> = if (v is EditText) listOf(v)
                    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { fields(g.getChildAt(it)) } } ?: listOf()
                // The field whose hint equals the text before the first =; first throws if no
                // field matches.
                windows.flatMap { fields(it) }.first { it.hint?.toString() == step.substringBefore("=") }.setText(step.substringAfter("="))
            }
            else -> windows.firstOrNull { AppTestKit.find(it, step) != null }?.let { AppTestKit.tap(it, step) }
                    ?: check(windows.any { runCatching { AppTestKit.tap(it, step) }.isSuccess }) { "Nothing shows \"$step\"" }
        }
        // Lets animations finish before the screen is read.
        AppTestKit.advance()
    }

    private fun show(activity: MainActivity, heading: String, name: String) {
        val root = activity.window.decorView
        println("$heading:")
        // Reversed, so the activity's texts print first and the top dialog's last.
        windows(activity).reversed().flatMap { AppTestKit.texts(it) }.forEach { println("  ${it.trim()}") }
        println("Screenshot: ${AppTestKit.screenshot(root, name).absolutePath}")
    }
}
