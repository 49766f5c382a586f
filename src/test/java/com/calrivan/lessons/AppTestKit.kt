package com.calrivan.lessons

import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.lessons.services.S3Manager
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What the tests share: starting the app for a country, letting it settle, reading and tapping its screens. */
object AppTestKit {

    /** Starts MainActivity on a phone whose network country is [country], as the app's users start it. */
    fun start(country: String = "gb"): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The country is set before the config reload, which reads it to pick what is free and
        // what is paid.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(country)
        // Reloaded because an earlier test in this JVM may have read it for another country.
        Config.reloadConfig(app)
        forgetContentStore()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    /** As in a new process: the content store's client and its list of cached files start empty. */
    fun forgetContentStore() {
        S3Manager.contentManager = null
        S3Manager.availableFiles.clear()
    }

    /** Draws the view into target/screenshots/<name>.png and returns that file. */
    fun screenshot(view: View, name: String): File {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/screenshots/$name.png")
        // Creates target/screenshots if needed; a file of the same name is overwritten.
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return png
    }

    /** Lets the app's background work (content load, requests) finish and the main thread run what it posted. */
    fun settle(rounds: Int = 20) = repeat(rounds) {
        // The sleep gives the other threads time, and idle runs what they posted; 20 rounds wait
        // at least 1000ms.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The non-blank texts under view, depth first; a hidden view hides all of its children.
     */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> listOf()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /** Every text on the activity's screens, its dialogs included. */
    fun screenTexts(activity: MainActivity): List<String> = texts(activity.window.decorView) + dialogWindows(activity).flatMap { texts(it) }

    /** The windows of the dialog fragments of the activity and of its fragments, in the order they were added. */
    private fun dialogWindows(activity: MainActivity): List<View> = (activity.supportFragmentManager.fragments +
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
            .mapNotNull { (it as? android.support.v4.app.DialogFragment)?.dialog?.window?.decorView }

    /**
     * The first visible TextView, depth first, whose text equals text exactly; null if there is
     * none.
     */
    fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the view showing [text] (or the nearest clickable view holding it), scrolling lists to it if needed. */
    fun tap(root: View, text: String) {
        // Walks up to the nearest clickable ancestor, so a label's text reaches the view that
        // handles the click.
        var view = find(root, text) ?: scrollTo(root, text)
        while (view != null && !view.isClickable) view = view.parent as? View
        // On failure, the message lists the visible texts so the screen can be read.
        checkNotNull(view) { "Nothing shows \"$text\": ${texts(root)}" }.performClick()
        settle()
    }

    /** Scrolls the lists shown until one shows [text]; the view showing it, if any. */
    fun scrollTo(root: View, text: String): View? {
        // Tries every position of each list, outer lists first, settling after each step, so long
        // lists take a while.
        for (list in shownLists(root)) for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            settle(2)
            find(root, text)?.let { return it }
        }
        return null
    }

    /** The lists shown under [root], each before those inside it. */
    private fun shownLists(root: View): List<RecyclerView> = (if (root is RecyclerView && root.isShown) listOf(root) else listOf()) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownLists(g.getChildAt(it)) } } ?: listOf())

    /**
     * Only the activity's own manager is searched; nested fragments are not.
     */
    fun topFragment(activity: MainActivity): Fragment? = activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }

    /** Every fragment of the activity, nested ones included, each before its children. */
    fun allFragments(activity: MainActivity): List<Fragment> {
        fun under(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + under(it.childFragmentManager.fragments) }
        return under(activity.supportFragmentManager.fragments)
    }

    /** The view of the first card that [match] picks in the card lists on screen, scrolled into view. */
    fun cardView(activity: MainActivity, match: (Card<*>) -> Boolean): View {
        // Only card lists whose view is on screen; position is the card's index in the adapter.
        for (fragment in allFragments(activity).filterIsInstance<RecyclerFragment>().filter { it.view?.isShown == true }) {
            val position = fragment.adapter.cards.indexOfFirst(match)
            if (position < 0) continue
            fragment.recyclerView.scrollToPosition(position)
            settle(2)
            // After the scroll and settle the holder should be bound; !! throws if it is not.
            return fragment.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
        }
        error("No card on screen matches")
    }

    /** The texts of each card of a card list, scrolling to each in turn. */
    fun cardTexts(fragment: RecyclerFragment): List<List<String>> = (0 until fragment.adapter.itemCount).map { position ->
        fragment.recyclerView.scrollToPosition(position)
        settle(2)
        // A position whose holder is still unbound after the scroll gives an empty list.
        fragment.recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.let { texts(it) } ?: listOf()
    }

    /** Forgets the purchases PermissionManager has recorded (its preferences outlive a test's application). */
    fun forgetPurchases() {
        // The hidden backing field of the by-lazy property; reading value creates the preferences
        // if not yet made.
        val prefs = PermissionManager::class.java.getDeclaredField("sharedPrefs\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (prefs.get(PermissionManager) as Lazy<SharedPreferences>).value.edit().clear().commit()
    }
    /** The window of the dialog fragment shown last (InputDialog, purchase dialogs), to read and tap in. */
    fun dialogRoot(activity: MainActivity): View = checkNotNull(dialogWindows(activity).lastOrNull()) { "No dialog shown" }

    /** Lets [millis] of the main looper's clock pass, so animations run to their end. */
    fun advance(millis: Long = 1000) {
        // Moves the looper clock on, running the messages due in that time; settle then lets
        // background work catch up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))
        settle(2)
    }

    /** The view of every card of the first list shown under [root], each bound on its own (also those scrolled out of view). */
    fun cardViews(root: View): List<View> {
        val list = checkNotNull(shownLists(root).firstOrNull()) { "No list shown" }
        // Cast so createViewHolder and bindViewHolder accept whatever holder type the adapter
        // makes.
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each card gets a fresh holder that is not attached to the list, so positions outside the
        // view are covered too.
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    /** The texts of every card of the first list shown under [root]. */
    fun listTexts(root: View): List<String> = cardViews(root).flatMap { texts(it) }

    /** The last alert dialog shown (android.app.AlertDialog, as Anko's alert builds them). */
    fun alert(): android.app.AlertDialog = checkNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as? android.app.AlertDialog) { "No alert shown" }

    /** The dialog shown last and still showing (a DialogFragment's or an alert), if any. */
    fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

}
