/*
 * Builds a home-screen game card entirely in code with the Anko view DSL, with no XML layout. The
 * holder's init creates a vertical stack: a relative container holding an image over a description
 * strip, and a full-width start button below it. `loadContent` then binds the card's data into
 * that tree. It sets the image, text and background, and makes both the container and the button
 * call `startActivity`. The holder must be fully built by `createHolder` before `loadContent`
 * runs, because every view field is `lateinit` and only assigned in the holder's init.
 */
package com.calrivan.lessons.ui.home.card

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
import com.calrivan.uls.core.ui.cards.core.AnkoCard
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.view.Drawables
import com.calrivan.uls.core.util.ui.getCardInset
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class GameCard(val imageId: Int, val topMargin: Int, val backgroundColorRes: Int, val description: String,
               val startActivity: () -> Unit) : AnkoCard<GameCard.GameCardHolder>(GameCardHolder::class) {

    /**
     * The value comes from the holder class, not from any card field, so every GameCard instance
     * reports the same view type.
     */
    override val itemViewType: Int = GameCardHolder::class.hashCode()

    /**
     * The given ViewGroup is used only for its context; the holder builds its own views instead of
     * inflating a layout.
     */
    override fun createHolder(view: ViewGroup): GameCardHolder {
        return GameCardHolder(view)
    }

    /**
     * Tapping the image area or the button leads to the same `startActivity` callback, so the
     * whole card acts as one target.
     */
    override fun GameCardHolder.loadContent() {
        container.setOnClickListener { startActivity() }
        imageView.setImageResource(imageId)
        descriptionTextView.text = description
        playButton.setOnClickListener { startActivity() }
        // The rounded-top radius 40 is the same value given to the button's rounded-bottom
        // drawable, so the container and button form one rounded shape.
        container.backgroundDrawable = Drawables.createBGRoundedTop(backgroundColorRes, 40)
        topMarginOverride = topMargin
    }

    /**
     * All view fields are assigned inside init while the tree is built, which is why they can be
     * `lateinit`.
     */
    class GameCardHolder(parent: View) : CardHolder(_LinearLayout(parent.context)) {

        override lateinit var titleTextView: TextView
        lateinit var imageView: ImageView
        lateinit var descriptionTextView: TextView
        lateinit var container: RelativeLayout
        lateinit var playButton: Button

        init {
            (itemView as _LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                backgroundColorResource = R.color.clear
                setPadding(0, 0, 0, 0)
                // The card inset from the context is applied as the margin on every side of the
                // card.
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    margin = context.getCardInset()
                }

                // Children are added in order, so the relative container sits above the play
                // button in the vertical stack.
                container = relativeLayout {
                    imageView = imageView {
                        // The id is needed because the description's `below(imageView)` rule
                        // refers to the image by id.
                        id = R.id.image_view
                        scaleType = ImageView.ScaleType.FIT_XY
                        adjustViewBounds = true
                    }.lparams(matchParent, dip(180)) {
                        alignParentRight()
                        alignParentTop()
                        alignParentLeft()
                    }

                    descriptionTextView = textView {
                        textSize = 16f
                        textColorResource = com.calrivan.uls.core.R.color.black
                        gravity = Gravity.CENTER
                        backgroundColorResource = R.color.light_translucent_white
                        setPadding(10, 10, 10, 10)
                    }.lparams(matchParent, wrapContent) {
                        // Pinned below the image and to the parent bottom, the text fills the rest
                        // of the wrap-content container.
                        below(imageView)
                        alignParentBottom()
                        alignParentLeft()
                        alignParentRight()
                    }
                }.lparams(matchParent, wrapContent)


                playButton = button {
                    background = Drawables.createOrangeBGRoundedBottom(40, context)
                    text = "START"
                    textColorResource = R.color.jollyRed
                    textSize = 25f
                    typeface = Typeface.DEFAULT_BOLD
                }.lparams(matchParent, wrapContent)
            }
        }
    }
}
