package com.calrivan.lessons

import android.app.Dialog
import android.content.SharedPreferences
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.lessons.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the tests share: starting the app for a country, letting it settle, reading and tapping its screens. */
object AppTestKit {

    /** Starts MainActivity on a phone whose network country is [country], as the app's users start it. */
    fun start(country: String = "gb"): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(country)
        Config.reloadConfig(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    /** Lets the app's background work (content load, requests) finish and the main thread run what it posted. */
    fun settle(rounds: Int = 20) = repeat(rounds) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> listOf()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /** Every text on the activity's screens, its dialogs included. */
    fun screenTexts(activity: MainActivity): List<String> =
            texts(activity.window.decorView) + (activity.supportFragmentManager.fragments +
                    activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
                    .mapNotNull { (it as? android.support.v4.app.DialogFragment)?.dialog?.window?.decorView }
                    .flatMap { texts(it) }

    fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the view showing [text] (or the nearest clickable view holding it), scrolling lists to it if needed. */
    fun tap(root: View, text: String) {
        var view = find(root, text) ?: scrollTo(root, text)
        while (view != null && !view.isClickable) view = view.parent as? View
        checkNotNull(view) { "Nothing shows \"$text\": ${texts(root)}" }.performClick()
        settle()
    }

    /** Scrolls the lists shown until one shows [text]; the view showing it, if any. */
    fun scrollTo(root: View, text: String): View? {
        val lists = mutableListOf<RecyclerView>()
        fun collect(v: View) { if (v is RecyclerView && v.isShown) lists.add(v); if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(root)
        for (list in lists) for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            settle(2)
            find(root, text)?.let { return it }
        }
        return null
    }

    fun topFragment(activity: MainActivity): Fragment? = activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }

    /** The dialog shown last and still showing (a DialogFragment's or an alert), if any. */
    fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /**
     * Forgets the purchases PermissionManager recorded: its preferences are held by the object, so they outlive a
     * test's application in one JVM.
     */
    fun forgetPurchases() {
        val prefs = PermissionManager::class.java.getDeclaredField("sharedPrefs\$delegate").apply { isAccessible = true }
        (prefs.get(PermissionManager) as Lazy<*>).let { (it.value as SharedPreferences).edit().clear().commit() }
    }
}
