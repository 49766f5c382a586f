package com.calrivan.uls.core.ui.fragment

import android.view.View
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.ui.nigeria.sales.SubmitCustomerEnquiryFragment
import com.calrivan.uls.core.data.common.FutureStateDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** RecyclerFragmentLayout is built with the Anko stand-in: its lparams must place the views on the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class RecyclerFragmentLayoutTest {

    @Test
    fun screenWithFooterButtonIsLaidOutByItsLayoutParams() {
        val activity = AppTestKit.start("gb")
        (AppTestKit.topFragment(activity) as NavigationFragment).pushFragment(SubmitCustomerEnquiryFragment(FutureStateDto("Kano", 7)))
        AppTestKit.settle()
        val layout = (AppTestKit.topFragment(activity) as RecyclerFragment).fragmentLayout
        val container = layout.recyclerContainer
        val button = layout.footerButton

        // Being shown with a height proves the layout was attached and measured.
        assertTrue(layout.isShown && layout.height > 0)
        assertEquals(View.VISIBLE, button.visibility)
        // The toolbar, container and button all span the layout's width.
        assertEquals(listOf(layout.width, layout.width, layout.width), listOf(layout.toolbar.width, container.width, button.width))
        // Toolbar, then the list's container taking what is left (height 0, weight 1), then the button at its own height.
        assertEquals(layout.toolbar.bottom, container.top)
        assertEquals(container.bottom, button.top)
        assertEquals(layout.height, button.bottom)
        // Staying under a third of the height fails a button that is given weight or fills its
        // parent.
        assertTrue(button.height in 1 until layout.height / 3)
        // The footer image sits at the container's bottom across its width; the list fills the container.
        assertEquals(container.height, layout.footerImageView.bottom)
        assertEquals(container.width, layout.footerImageView.width)
        assertEquals(container.height, layout.recyclerView.height)
        // padding = dip(24), at xhdpi's density 2.
        assertEquals(48, layout.emptyTextView.paddingTop)
        // These texts come from the cards' titles and the footer button.
        assertTrue(AppTestKit.texts(layout).containsAll(listOf("Send Message", "Contact Details", "Send")))
    }
}
