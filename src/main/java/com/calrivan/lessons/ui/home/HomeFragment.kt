/*
 * Builds the home screen: a red, horizontally scrollable strip of tab buttons above a ViewPager
 * whose pages are the lessons, games and tests tabs plus one country-dependent tab. The lazily
 * built fragments list is shared by the buttons, the pager adapter and the page listener, so a
 * button's index is its page's index. Once the view exists, the strip scrolls along with the
 * pager, the toolbar is hidden, Nigerian users get a state prompt and profile sync, and a stored
 * in-app notification is shown. The top-level functions hold that notification's three actions and
 * a landscape check.
 */
package com.calrivan.lessons.ui.home

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.calrivan.lessons.analytics.Anly
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.ui.assessment.TestsTabFragment
import com.calrivan.lessons.ui.game.tab.GamesTabFragment
import com.calrivan.lessons.ui.home.tabs.LessonsTabFragment
import com.calrivan.lessons.ui.nigeria.user_prompt.AskStateFragment
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.calrivan.lessons.ui.notification.InAppNotification
import com.calrivan.lessons.ui.notification.InAppNotificationFragment
import com.calrivan.lessons.ui.resourceandtraining.ResourcesAndTrainingTabFragment
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabPager
import com.calrivan.uls.core.util.ui.isShowing
import com.calrivan.uls.core.util.ui.show
import com.google.firebase.iid.FirebaseInstanceId

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.viewPager
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.lessons.ui.nigeria.sales.FutureStateFragment
import com.calrivan.lessons.ui.nigeria.sales.NigeriaSalesFragment
import com.calrivan.lessons.ui.nigeria.sales.OperatingStateFragment
import com.calrivan.lessons.ui.nigeria.sales.card.fetchSalesPackageWithCaching
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.data.common.SalesPackageDto
import com.calrivan.uls.core.ui.fragment.pushFragment

class HomeFragment : NavigationFragment() {

    override val title = "JP Lessons"

    /**
     * Order is fixed: lessons, games, tests, then the single sales or partner tab. There are
     * always four entries, and the button, adapter and listener code all index into this list.
     */
    val fragments: List<LessonsTab> by lazy {
        mutableListOf<LessonsTab>(
            LessonsTabFragment(),
            GamesTabFragment(),
            TestsTabFragment()
        ).apply { addAll(salesFragments) }
    }
    val salesFragments: List<LessonsTab> by lazy {
        // Either branch yields exactly one tab, so it is the Nigeria sales tab or the shared
        // partner fragment, never both.
        if (Config.country().isNigeria()) listOf(NigeriaSalesTab()) else listOf(partnerFragment)
    }
    val partnerFragment: ResourcesAndTrainingTabFragment by lazy { ResourcesAndTrainingTabFragment() }
    lateinit var tabButtons: List<Button>

    private val Context.appLink
        get() = getSharedPreferences("AnalyticsInfo", Context.MODE_PRIVATE)
            .getString("APP_LINK_KEY", null)
            .takeIf { it != "google-play" && it != "(not%20set)" }


    val pagerAdapter: TabPager by lazy { TabPager(childFragmentManager, fragments) }
    /**
     * These getters look the view up on every access through view!!, so they throw if used before
     * onCreateView or after the view is destroyed.
     */
    val pager: ViewPager get() = view!!.findViewById<View>(R.id.home_pager_layout) as ViewPager
    val tabScrollView: HorizontalScrollView get() = view!!.findViewById<View>(R.id.scrollView) as HorizontalScrollView
    val tabLayout: LinearLayout get() = view!!.findViewById<View>(R.id.tab_layout) as LinearLayout
    override fun getRequestedOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = _LinearLayout(context).apply {
        id = R.id.home_layout
        orientation = LinearLayout.VERTICAL
        horizontalScrollView {
            id = R.id.scrollView
            isHorizontalScrollBarEnabled = false
            backgroundColorResource = R.color.jollyRed
            // this@apply is the outer vertical layout, so in landscape the whole strip is centered
            // rather than left-aligned.
            if (context.isHorizontal) this@apply.gravity = Gravity.CENTER
            linearLayout {
                id = R.id.tab_layout
                orientation = LinearLayout.HORIZONTAL
                backgroundColorResource = R.color.jollyRed
                // Each click resolves its page with indexOf on the same list, then scrolls
                // smoothly there. Only the partner tab also sends an analytics event on click.
                tabButtons = fragments.map { tab ->
                    button {
                        backgroundColorResource = tab.tabBackground
                        textColorResource = R.color.white
                        setOnClickListener {
                            pager.setCurrentItem(fragments.indexOf(tab), true)
                            (tab as? ResourcesAndTrainingTabFragment)?.sendAnalyticsEvent()
                        }
                        setPadding(20, 0, 20, 0)
                        text = tab.title
                    }.lparams(wrapContent, wrapContent)
                }
            }.lparams(matchParent, wrapContent) {
                if (context.isHorizontal) gravity = Gravity.CENTER
            }
        }.lparams(matchParent, wrapContent) {
            if (context.isHorizontal) gravity = Gravity.CENTER
        }

        viewPager {
            id = R.id.home_pager_layout
            adapter = pagerAdapter
        }.lparams(matchParent, dip(0)) {
            weight = 1f
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on the first scroll callback, from the item current at that moment, and reused for
        // every later callback.
        var offset: Int? = null
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var currentPosition = 0
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (offset == null) {
                    offset = pager.currentItem * pager.width
                }
                currentPosition = position
                // Keep the tab strip scrolled in proportion to the pager's scroll position
                val range = pager.width * (fragments.size - 1)
                tabScrollView.scrollX =
                    ((pager.scrollX + offset!!).toFloat() / range.toFloat() * (tabLayout.width - pager.width)).toInt()
            }

            override fun onPageSelected(position: Int) {
            }

            // currentPosition is the last position passed to onPageScrolled. The partner tab is
            // tracked only once scrolling settles on it.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    (fragments[currentPosition] as? ResourcesAndTrainingTabFragment)?.sendAnalyticsEvent()
                }
            }
        })
        toolbar?.visibility = View.GONE
        if (Config.country().isNigeria()) {
            // The isShowing check stops a second state prompt from stacking on top of one already
            // shown.
            if (AskStateFragment.shouldSee(context) && !isShowing(AskStateFragment::class.java)) {
                show(AskStateFragment())
            }
            val user = NigerianUser.load(context)
            user.state?.also { Anly.firebase.setUserProperty("state_of_nigeria", it) }
            // The stored profile gets the current Firebase token before sync runs, so the sync
            // sends the updated record.
            NigerianUser.store(user.copy(fcmToken = FirebaseInstanceId.getInstance().token), context)
            NigerianUser.sync(context)
        }
        // retrieve returns null when nothing is stored, and then no notification is shown. The
        // three callbacks open a web page, the Nigeria sales screen and the state-specific screen,
        // in that order.
        InAppNotification.retrieve(context)?.also {
            show(
                InAppNotificationFragment(
                    it,
                    {
                        pushWebViewFragment(it)
                    },
                    {
                        pushNigeriaSalesFragment()
                    },
                    {
                        pushStateAgentsFragment()
                    })
            )
        }
    }
}

/**
 * Hands the URL to whichever app handles ACTION_VIEW. The sales event is tracked only after
 * startActivity returns without throwing.
 */
fun NavigationFragment.pushWebViewFragment(baseUrl: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(baseUrl)
    startActivity(intent)

    SalesAnalytics.track(SalesEvent.WEB_PAGE_LOADED, mapOf(
            "url" to baseUrl
    ))
}

fun NavigationFragment.pushNigeriaSalesFragment() {
    NigerianUser.sync(context)
    // The profile is synced before the sales package is requested. On success the screen is pushed
    // onto the parent's fragment manager when nested, otherwise onto this fragment's own.
    doRequest(Api.lessons.fetchSalesPackageWithCaching(context), { salesConfig: SalesPackageDto ->
        pushFragment(NigeriaSalesFragment(salesConfig), (parentFragment ?: this).fragmentManager)
    })
}

fun NavigationFragment.pushStateAgentsFragment() {
    NigerianUser.sync(context)
    doRequest(Api.lessons.fetchSalesPackageWithCaching(context), { salesConfig: SalesPackageDto ->
        val state = NigerianUser.load(context).state
        // Matching ignores case, so a stored state "lagos" finds an operating state named "Lagos".
        val operatingState = salesConfig.operatingStates.find {
            it.name.equals(state, ignoreCase = true)
        }
        // Operating states take priority. Only when none matches are future states searched. If
        // neither list matches, or no state is stored, nothing is pushed.
        if (operatingState != null) {
            pushFragment(OperatingStateFragment(operatingState, salesConfig.futureStatePage),
                    (parentFragment ?: this).fragmentManager)
        } else {
            salesConfig.futureStates.find {
                it.name.equals(state, ignoreCase = true)
            }?.let {
                pushFragment(FutureStateFragment(it, salesConfig.futureStatePage),
                        (parentFragment ?: this).fragmentManager)
            }
        }
    })
}

/**
 * True only for landscape. Portrait and any other orientation value give false.
 */
val Context.isHorizontal get() = resources.configuration.orientation ==

        Configuration.ORIENTATION_LANDSCAPE
