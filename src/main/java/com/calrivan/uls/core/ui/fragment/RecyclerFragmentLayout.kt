/*
 * Builds a vertical screen in code with Anko: a toolbar with a centred bold title, a container
 * that fills the remaining height, and an orange button below it. The container stacks three
 * layers: a footer image pinned to the bottom, a vertical list that snaps as it scrolls, and an
 * empty-state text. The list and empty text both match the container's size, so the text covers
 * the list when shown. The empty text and the button start GONE, and callers reach every piece
 * through the exposed properties to fill or reveal it.
 */
package com.calrivan.uls.core.ui.fragment

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.util.orangeButton
import com.calrivan.uls.core.util.ui.SnappingLinearLayoutManager
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Properties assigned inside a child builder lambda are lateinit, while the rest are set directly
 * in init.
 */
class RecyclerFragmentLayout(ctx: Context): _LinearLayout(ctx) {
    var toolbar: Toolbar
    lateinit var footerImageView: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var emptyTextView: TextView
    var recyclerContainer: _RelativeLayout
    val footerButton: Button

    init {

        orientation = VERTICAL

        toolbar = ankoView({ Toolbar(it) }, theme = R.style.TeachPhonicsToolbar) {
            textView {
                id = R.id.toolbar_title
                gravity = Gravity.CENTER
                typeface = Typeface.DEFAULT_BOLD
                textSize = 25f
                textColorResource = R.color.white
                backgroundColorResource = R.color.clear
                // Layout gravity centres the title in the toolbar, while the view's own gravity
                // centres its text.
                layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                }
            }
        }.lparams(width = matchParent, height = wrapContent)

        recyclerContainer = relativeLayout {

            // Added first, so the list and empty text draw over this bottom-stretched image.
            footerImageView = imageView {
                scaleType = ImageView.ScaleType.FIT_XY
                adjustViewBounds = true
            }.lparams(width = matchParent, height = wrapContent) {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }

            // A theme of 0 creates the list without a themed context.
            recyclerView = ankoView({ RecyclerView(it) }, theme = 0) {
                id = R.id.recycler_view
                layoutManager = SnappingLinearLayoutManager(context, RecyclerView.VERTICAL, false)
                backgroundColorResource = R.color.clear
            }.lparams(width = matchParent, height = matchParent) {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            emptyTextView = textView {
                gravity = Gravity.CENTER
                textSize = 25f
                padding = dip(24)
                visibility = View.GONE
            }.lparams(width = matchParent, height = matchParent)

        }.lparams(width = matchParent, height = dip(0)) {
            // A height of 0 with weight 1 makes the container take all height the toolbar and
            // button leave.
            weight = 1f
        }

        footerButton = orangeButton {
            textSize = 20f
            visibility = View.GONE
        }.lparams(width = matchParent, height = wrapContent) {
            // While the button is GONE it takes no space, so the container reaches the bottom.
            weight = 0f
        }

    }

}
