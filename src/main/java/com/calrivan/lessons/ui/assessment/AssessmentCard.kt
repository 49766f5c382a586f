/*
 * Builds one tappable card: an optional bold title and a description over a faded image, with an
 * orange Start button below. AssessmentCard holds the data and the click callback, and
 * createHolder gives the AnkoCard base an AssesmentCardHolder. The holder's constructViews builds
 * the view tree and stores each view in a lateinit field. loadContent then fills those fields from
 * the card. Because it reads lateinit fields, loadContent depends on constructViews having run
 * first, and reading any of them earlier throws.
 */
package com.calrivan.lessons.ui.assessment

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.R as CoreR
import com.calrivan.uls.core.ui.cards.core.AnkoCard
import com.calrivan.uls.core.ui.cards.core.AnkoCardHolder
import com.calrivan.uls.core.ui.cards.view.Drawables

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The title defaults to empty, which hides the title view. topMargin is handed to the holder, and
 * startActivity runs on every tap the card accepts.
 */
class AssessmentCard(
        val title: String = "",
        val topMargin: Int,
        val description: String,
        val startActivity: () -> Unit)
    : AnkoCard<AssessmentCard.AssesmentCardHolder>(AssesmentCardHolder::class) {
    override fun createHolder(view: ViewGroup): AssesmentCardHolder {
        return AssesmentCardHolder(view)
    }

    override fun AssesmentCardHolder.loadContent() {
        titleTextView.text = title
        // GONE rather than INVISIBLE, so a card without a title takes no space for that line.
        titleTextView.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
        // The qualifier makes this read the card's topMargin and not a member of the holder
        // receiver.
        topMarginOverride = this@AssessmentCard.topMargin
        descriptionTextView.text = description
        // The content area and the button share one action, so tapping either one starts the same
        // activity.
        container.setOnClickListener {
            startActivity()
        }
        button.setOnClickListener {
            startActivity()
        }
    }

    class AssesmentCardHolder(itemView: View) : AnkoCardHolder(itemView) {

        lateinit var imageView: ImageView
        /**
         * The base holder declares this field. It is overridden here and assigned in
         * constructViews when the title view is built.
         */
        override lateinit var titleTextView: TextView
        lateinit var descriptionTextView: TextView
        lateinit var container: RelativeLayout
        lateinit var button: Button
        override fun _LinearLayout.constructViews() {

            linearLayout {
                orientation = LinearLayout.VERTICAL
                val LP = LinearLayout.LayoutParams(matchParent, wrapContent)
                backgroundColorResource = R.color.clear
                padding = 0
                layoutParams = LP

                relativeLayout {
                    container = this
                    // The 40 here matches the rounded bottom of the Start button, so the content
                    // area and the button read as a single rounded card.
                    backgroundDrawable = Drawables.createWhiteBGRoundedTop(40)
                    // Aligned to all four parent edges with FIT_XY, the image stretches over the
                    // whole content area, and at half alpha it stays behind the text.
                    imageView {
                        imageView = this
                        scaleType = ImageView.ScaleType.FIT_XY
                        alpha = 0.5f
                        adjustViewBounds = true
                    }.lparams(matchParent, wrapContent) {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    }

                    linearLayout {
                        orientation = LinearLayout.VERTICAL


                        textView {
                            titleTextView = this
                            id = CoreR.id.titleTextView
                            setTypeface(null, Typeface.BOLD)
                            textSize = 35f
                            gravity = Gravity.CENTER
                            textColorResource = CoreR.color.black
                            // No bottom padding, because the description's own padding of 30
                            // supplies the gap below the title.
                            setPadding(40, 40, 40, 0)
                        }.lparams(matchParent, wrapContent)

                        textView {
                            descriptionTextView = this
                            textSize = 14f
                            textColorResource = CoreR.color.black
                            gravity = Gravity.CENTER

                            padding = 30

                        }.lparams(matchParent, wrapContent)

                    }.lparams(matchParent, wrapContent)


                }.lparams(matchParent, wrapContent)

                linearLayout {

                    button {
                        button = this
                        text = "Start"
                        textColorResource = R.color.red_text
                        textSize = 30f
                        backgroundDrawable = Drawables.createOrangeBGRoundedBottom(40, context)
                    }.lparams(dip(0), wrapContent) {
                        weight = 2f
                    }
                }

            }.lparams(matchParent, wrapContent)


        }

        /**
         * Transparent, so the rounded corners of the drawables show through instead of a square
         * background.
         */
        override val bgColor: Int
            get() = android.R.color.transparent

    }
}
