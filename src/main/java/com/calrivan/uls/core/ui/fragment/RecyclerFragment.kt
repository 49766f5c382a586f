/*
 * Builds a scrolling card list: subclasses supply cards through getCards, and reloadCards wraps
 * them with an optional header card and a footer spacer card before handing them to one shared
 * CardsAdapter. onCreateView must build fragmentLayout before onViewCreated attaches the adapter
 * and the parallax footer image, and onResume then reloads cards and sets up the toolbar and
 * button. For input screens, validateInput asks the adapter for an invalid card and either scrolls
 * to it and shows an alert, or persists the input and runs a callback. It also posts analytics
 * events stamped with UTC time and values read from shared preferences.
 */
package com.calrivan.uls.core.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.common.AnalyticsData
import com.calrivan.uls.core.data.common.BaseEvent
import com.calrivan.uls.core.data.common.EventType
import com.calrivan.uls.core.ui.cards.SectionTitleRow
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.core.CardsAdapter
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.ui.cards.input.model.SelectFieldI
import com.calrivan.uls.core.ui.cards.input.model.TextInputField
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabContainerFragment
import com.calrivan.uls.core.util.ui.SnappingLinearLayoutManager

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.internals.AnkoInternals

import okhttp3.ResponseBody

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

import rx.Observable

abstract class RecyclerFragment : NavigationFragment() {

    /**
     * Built on first use from the host activity, so reading it before the fragment is attached
     * throws.
     */
    val ankoContext: AnkoContext<Context> by lazy {
        AnkoContext.createReusable(activity!!)
    }

    /**
     * Assigned in onCreateView; every view getter below reads through it and throws if used
     * earlier.
     */
    lateinit var fragmentLayout: RecyclerFragmentLayout

    val recyclerView get() = fragmentLayout.recyclerView
    override val button get() = fragmentLayout.footerButton
    /**
     * The setter discards its value, so the toolbar always comes from the layout.
     */
    protected override var toolbar: Toolbar? get() = fragmentLayout.toolbar
        set(value) {}
    /**
     * The cast throws if the RecyclerView has any other layout manager.
     */
    protected val layoutManager get() = recyclerView.layoutManager as SnappingLinearLayoutManager
    val footerImageView get() = fragmentLayout.footerImageView
    val emptyTextView get() = fragmentLayout.emptyTextView
    /**
     * Starts empty; reloadCards replaces its cards on each reload.
     */
    val adapter by lazy { CardsAdapter<Card<out CardHolder>>(emptyList()) }
    /**
     * A larger value moves the footer image less per pixel scrolled.
     */
    open val footerScrollSpeedDivisor = 3

    open val headerCard get(): Card<out CardHolder>? = null
    abstract fun getCards(): List<Card<out CardHolder>>
    abstract override val title: String
    /**
     * "Event" gives "events", while "News" stays "news" because it already ends in s.
     */
    open val emptyNounPlural get() = "${title.toLowerCase()}${if (!title.endsWith("s")) "s" else ""}"
    open fun getEmptyText() = "There are no $emptyNounPlural to display"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentLayout = RecyclerFragmentLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ankoContext), 0)).apply {
            AnkoInternals.addView(ankoContext, this)
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
        }
        return fragmentLayout
    }

    /**
     * Returns an empty list when cards is null or holds only nulls, so no title row appears
     * without cards; for example [a, null, b] becomes [title, a, b].
     */
    fun cardSection(title: String, cards: List<Card<out CardHolder>?>?, topMargin: Int = 0, bottomMargin: Int = 0): List<Card<out CardHolder>> {
        val nonNullCards = (cards?.filterNotNull() ?: emptyList())
        return when {
            nonNullCards.isEmpty() -> emptyList()
            else -> listOf(SectionTitleRow(title, topMargin, bottomMargin)) + nonNullCards
        }
    }

    fun titleCard(title: String) = SectionTitleRow(title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = this.adapter
        view.backgroundColorResource = colorScheme.background

        footerImageView?.apply {
            // 10000 marks "never scrolled" and keeps the image far off-screen until the first
            // scroll event.
            translationY = 10000f
            colorScheme.footerImage?.let {
                setImageResource(it)

                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                        // Example: an image 300 px tall gives 200 px, and in a 1000 px list a
                        // percentage of 0.4.
                        val actualVisibleHeight = height.toFloat() / 1.5f // Two thirds of image is visible
                        val actualVisibleHeightPercentage = actualVisibleHeight / recyclerView.height.toFloat() * 2

                        // With divisor 3 and dy 30, the image moves by -10 × 0.4 = -4 px, so
                        // scrolling down raises it.
                        val newPosition = translationY + (dy.toFloat() / -footerScrollSpeedDivisor) * actualVisibleHeightPercentage

                        when {
                            // The first scroll event ignores dy and places the image at 80% of two
                            // thirds of its height, e.g. 160 px for a 300 px image.
                            translationY == 10000f -> // Hasn't been scrolled before
                                translationY = (height.toFloat() / 1.5f) * .8f
                            // Later positions are clamped to the range from 0 to the image height.
                            newPosition in 0.0..height.toDouble() -> translationY = newPosition
                            newPosition < 0 -> translationY = 0f
                            newPosition > height -> translationY = height.toFloat()
                        }
                    }
                })
            }
        }
    }

    /**
     * Two stored placeholder values count as having no link and map to null.
     */
    fun Context.getAppLink(): String? {
        val analyticsInfoPrefs = getSharedPreferences("AnalyticsInfo", Context.MODE_PRIVATE)
        val prefsAppLink = analyticsInfoPrefs.getString("APP_LINK_KEY", null)
        return when (prefsAppLink) {
            "(not%20set)" -> null
            "google-play" -> null
            else -> prefsAppLink
        }
    }

    fun Context.getPartnerId(): Long? {
        val analyticsInfoPrefs = getSharedPreferences("AnalyticsInfo", Context.MODE_PRIVATE)
        // -1 is the default for a missing key and maps to null.
        val prefsPartnerId = analyticsInfoPrefs.getLong("PARTNER_KEY", -1)
        return when (prefsPartnerId) {
            -1L -> null
            else -> prefsPartnerId
        }
    }

    fun sendAnalyticsEvent(eventType: EventType,
                           event: BaseEvent,
                           notificationId: String): Observable<ResponseBody> {
        // The timestamp is taken when the call is made; context!! requires the fragment to be
        // attached.
        val localDateTime = LocalDateTime.now(ZoneOffset.UTC).toString()
        return Api.analytics
            .sendAnalyticsEvent(AnalyticsData(localDateTime,
                eventType,
                context!!.getAppLink(),
                context!!.getPartnerId(),
                notificationId,
                event))
    }

    fun getFooterCard(): FooterCard? {
        // The spacer height is half the footer image height, read through the lambda rather than
        // now, and is 0 when there is no image view.
        val card = FooterCard { (footerImageView?.let { it.height * 0.5 }?.toInt() ?: 0) }
        // No spacer card is added when the color scheme has no footer image.
        return when (colorScheme.footerImage) {
            null -> null
            else -> card
        }
    }

    override fun onResume() {
        super.onResume()
        // Cards load before the toolbar and button setup; setupButton runs twice because
        // reloadCards also calls it.
        reloadCards()
        setupToolbar()
        setupButton()
    }

    open fun reloadCards() {
        val cards = getCards()
        // Only getCards decides emptiness, so the header and footer cards do not hide the empty
        // text.
        emptyTextView?.visibility = if (cards.isNotEmpty()) View.GONE else View.VISIBLE
        emptyTextView?.text = getEmptyText()
        // Order is header, cards, footer; any absent header or footer is dropped.
        adapter.cards = ((listOfNotNull(headerCard) + cards + getFooterCard()).filterNotNull())
        setupButton()
    }

    /**
     * Does nothing when card is null or not in the adapter's list.
     */
    protected fun scrollToCard(card: Card<out CardHolder>?) {
        card?.let {
            val position = adapter.cards.indexOf(it)
            if (position != -1) {
                layoutManager.smoothScrollToPosition(recyclerView, null, position)
            }
        }
    }

    protected fun scrollToCard(selector: (Card<out CardHolder>) -> Boolean) {
        val card = adapter.cards.firstOrNull(selector)
        card?.let {
            val position = adapter.cards.indexOf(it)
            if (position != -1) {
                layoutManager.smoothScrollToPosition(recyclerView, null, position)
            }
        }
    }

    private inline fun <reified T : Card<out CardHolder>> scrollTo(selector: (T) -> Boolean) {
        // Only cards of type T are searched, and the first that matches the selector is used.
        val card = adapter.cards.filterIsInstance(T::class.java).firstOrNull(selector)
        card?.let {
            val position = adapter.cards.indexOf(it)
            if (position != -1) {
                layoutManager.smoothScrollToPosition(recyclerView, null, position)
            }
        }
    }

    open fun scrollToBottom() {
        // The last position is the footer spacer when one was added.
        recyclerView.scrollToPosition(adapter.cards.size - 1)
    }

    override fun reload() {
        reloadCards()

        (parentFragment as? TabContainerFragment)?.let {
            it.fragments.filterIsInstance(RecyclerFragment::class.java)
                .filter { (it.isVisible || it.isAdded) }
                .forEach { it.reloadCards() }
        }
    }

    /**
     * Going back is allowed only while no InputCard is shown.
     */
    override fun canGoBack() = adapter.cards.none { it is InputCard<*> }

    fun validateInput(inputValidated: () -> Unit) {
        // The keyboard is hidden before validation, and input is persisted only when no card is
        // invalid, before the callback runs.
        hideKeyboard()

        val invalidCard = adapter.findInvalidCard()
        when (invalidCard) {
            null -> {
                adapter.persistCardInput()
                inputValidated()
            }
            else -> {
                scrollToCard(invalidCard)
                showAlertForInvalidInput(invalidCard)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every card currently in the adapter gets to release its content when the fragment is
        // destroyed.
        adapter.cards.forEach { it.cleanupCurrentContent() }
    }
}

/**
 * The option always stays in the overflow menu, and the passed action runs when it is chosen.
 */
fun Fragment.createMenuOption(
    title: String,
    action: () -> Unit
): MenuOption = MenuOption(
    title,
    MenuItem.SHOW_AS_ACTION_NEVER,
    action = { action() }
)

fun Fragment.showAlertForInvalidInput(invalidCard: InputCard<*>) {
    // A text field fails when isValid is false; the alert shows the error message of its first
    // failing validation, or an empty message if none is found.
    val invalidField =
        invalidCard.inputFields.filterIsInstance<TextInputField>().find { !it.isValid() }
    // A select field is taken without checking its validity, so any card with one and no failing
    // text field gets the "Please select" prompt.
    val selectField = invalidCard.inputFields.filterIsInstance<SelectFieldI>().firstOrNull()
    when {
        invalidField != null -> {
            val errorMessage =
                invalidField.validations.find { !it.passes(invalidField.content) }?.errorMessage
                    ?: ""
            // activity!! requires an attached fragment.
            activity!!.alert(errorMessage, "Invalid Input") { positiveButton("Ok") {} }.show()
        }
        selectField != null -> activity!!.alert("Please select a ${selectField.title}", "Invalid Input") { positiveButton("Ok") {} }.show()
        else -> activity!!.alert("", "Invalid Input") { positiveButton("Ok") {} }.show()
    }
}
