/*
 * A base fragment that inflates a layout, builds a toolbar from overridable properties, handles
 * back navigation and offers an optional footer button and a coroutine scope. onCreate restores
 * the private savable bundle and creates the job; onSaveInstanceState writes that bundle back
 * under "_state". onViewCreated finds the toolbar, applies the requested orientation, runs
 * setupToolbar and then the viewCreated hook. Coroutines use the main dispatcher plus the job,
 * which onDestroy cancels. Top-level extensions pick orientation constants by API level, build
 * fragments by reflection and show error alerts.
 */
package com.calrivan.uls.core.ui.fragment

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.data.common.ErrorDto
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabContainerFragment
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabPager
import com.calrivan.uls.core.util.ui.ButtonDef
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundColorResource

abstract class NavigationFragment: Fragment(), CoroutineScope {

    /**
     * A layout that contains a toolbar must also hold a TextView with id toolbar_title, because
     * setupToolbar casts that lookup without a null check.
     */
    open val layoutID: Int get() = R.layout.fragment_toolbar_and_recycler

    open val colorScheme: FragmentStyle get() = FragmentStyle.green

    /** Valid values of:
     * 0 - SCREEN_ORIENTATION_LANDSCAPE
     * 1 - SCREEN_ORIENTATION_PORTRAIT
     * 4 - SCREEN_ORIENTATION_SENSOR
     */
    open fun getRequestedOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutID, container, false)
    }

    /** Init Toolbar..
     *  wraps findViewById(R.id.toolbar) as Toolbar?
     */
    protected open var toolbar: Toolbar? = null

    /** Hidden when the parent is a TabContainerFragment,
     *  Override this if for a TabContainerFragment that you want to have a visible toolbar
     */
    open val toolbarVisible: Boolean get() = !parentIsTabContainer

    open val menuOptions: List<MenuOption> get() = listOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast leaves toolbar null for layouts without one, and setupToolbar then does
        // nothing.
        toolbar = view.findViewById<View>(R.id.toolbar) as? Toolbar
        activity?.requestedOrientation = getRequestedOrientation()
        // setupToolbar runs first, so viewCreated overrides see a configured toolbar.
        setupToolbar(); viewCreated()
    }

    protected open fun setupToolbar() {
        toolbar?.let { toolbar ->
            toolbar.title = ""
            (toolbar.findViewById<View>(R.id.toolbar_title) as TextView).text = title
            toolbar.visibility = if(toolbarVisible) View.VISIBLE else View.GONE
            toolbar.backgroundColorResource = colorScheme.toolbar
            // The back icon appears only when the back stack has at least one entry; with a count
            // of 0 no icon or listener is set.
            fragmentManager?.backStackEntryCount?.let { backStack ->
                if(backStack >= 1) {
                    toolbar.setNavigationIcon(R.drawable.icn_back)
                    toolbar.setNavigationOnClickListener { onBack() }
                }
            }
            // Clearing first keeps repeated setupToolbar calls from adding the same items twice.
            toolbar.menu?.clear()
            menuOptions.filterNotNull().forEach { option ->
                val item = toolbar.menu.add(option.title)
                item.setShowAsAction(option.type)
                // Returning true marks the click as consumed.
                item.setOnMenuItemClickListener { option.action(item); true }
                // Customisation runs after the item is added and wired, so it can change anything
                // set above.
                option.customisation(item, context)
            }
        }
    }

    abstract val title: String

    /** Back
     * Override this so that it can be blocked
     * Or define custom back transition in onBack()
     */
    open fun canGoBack(): Boolean = true

    /**
     * When canGoBack returns false, nothing is popped and the confirmation dialog decides instead.
     */
    open fun onBack() {
        if (canGoBack()) {
            hideKeyboard()
            fragmentManager!!.popBackStack()
        }
        else showOnBackError()
    }

    open fun showOnBackError() {
        activity!!.alert("You will lose any information entered", "Cancel?") {
                // Confirming pops the back stack regardless of canGoBack; "No" just closes the
                // dialog.
                positiveButton("Go Back") { hideKeyboard(); fragmentManager!!.popBackStack() }
                negativeButton("No") { }
        }.show()
    }

    /** Extra setup of the view components
     *  Similar to onViewCreated or onActivityCreated
     */
    open fun viewCreated() {}

    override fun onDestroyView() { hideKeyboard(); super.onDestroyView() }


    override fun onStop() { super.onStop(); hideKeyboard() }

    /**
     * Works only when the parent is a TabContainerFragment whose pager adapter is a TabPager; then
     * every RecyclerFragment tab reloads its cards, otherwise nothing happens.
     */
    open fun reload() {
        (parentFragment as? TabContainerFragment)?.pager?.let { (it.adapter as? TabPager)?.let { pager ->
            pager.fragments.filterIsInstance(RecyclerFragment::class.java).forEach { it.reloadCards() }
        }}
    }


    /** Button Value
     *  For Fragments that should have a button attached to the view
     *  Override the buttonDefinition to get an established button
     */
    open fun getButtonDefinition(): ButtonDef? = null

    open val button: Button? get() = view?.findViewById(R.id.footer_button)

    /**
     * The lifecycle methods here never call this, so a subclass must call it once its view exists.
     */
    fun setupButton() { button?.let { button ->
        getButtonDefinition()?.apply {
            button.visibility = if(visible) View.VISIBLE else View.GONE
            button.text = title
            button.setOnClickListener { event() }
            customise(button)
        } ?: run { button.visibility = View.GONE }
    }}

    /* Scope */
    // To hook this up to the  onDestroy event
    lateinit var job: Job

    /**
     * job is lateinit, so reading this before onCreate throws; after onDestroy the cancelled job
     * stops every coroutine started in this scope.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    override fun getContext(): Context = super.getContext()!!

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /* Instance State */
    private val savable = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores the bundle saved under the same "_state" key that onSaveInstanceState writes.
        savedInstanceState?.let { savable.putAll(it.getBundle("_state")) }
        job = Job()
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle("_state", savable)
        super.onSaveInstanceState(outState)
    }

    /**
     * Both providers get the same savable bundle, so their values are saved and restored with it.
     */
    protected fun <T> instanceState(): InstanceStateProvider.Nullable<T> =
        InstanceStateProvider.Nullable<T>(savable)

    protected fun <T> instanceState(defaultValue: T): InstanceStateProvider.NotNull<T> =
        InstanceStateProvider.NotNull(savable, defaultValue)

    /* ------------------------------------------------------------------------------------------ */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Only dialog_in gets a custom listener; any other nextAnim returns null and leaves the
        // default behaviour.
        if(nextAnim == R.anim.dialog_in) {
            val animation = AnimationUtils.loadAnimation(context, nextAnim)
            animation.setAnimationListener(object : Animation.AnimationListener {
                var startZ = 0f
                override fun onAnimationStart(animation: Animation) { view?.let {
                    // Remembers the view's Z and raises it to 1 while the animation runs;
                    // onAnimationEnd restores it 100 ms after the end.
                    startZ = ViewCompat.getTranslationZ(it); ViewCompat.setTranslationZ(it, 1.0f) }
                }
                override fun onAnimationEnd(animation: Animation) { view?.let {
                    it.postDelayed({ ViewCompat.setTranslationZ(it, startZ) }, 100)
                }}
                override fun onAnimationRepeat(animation: Animation) {}
            })
            return animation
        }
        return null
    }


    val fragment: NavigationFragment get() = this
}

fun Fragment.getLockedOrSensorOrientation(): Int = when {
        // SCREEN_ORIENTATION_LOCKED exists from API 18 (JELLY_BEAN_MR2); older devices fall back
        // to the sensor.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ->
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

val Fragment.lockedOrPortrait: Int
    get() = when {
        // The same API 18 check, but older devices fall back to portrait instead.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ->
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

private inline fun <reified T: NavigationFragment, P> createFragment(property: KMutableProperty1<T, P>, entity: P): T {
    // createInstance needs a constructor callable without arguments and throws otherwise; the
    // property is then set on the new instance.
    val fragment = T::class.createInstance()
    property.set(fragment, entity)
    return fragment
}

/**
 * Shows a server error with its own title and message.
 */
fun Fragment.alert(errorDto: ErrorDto) {
    // When the fragment has no activity, the safe call means no alert is shown.
    activity?.alert(errorDto.message, errorDto.title) { positiveButton("Ok") {} }?.show()
}
