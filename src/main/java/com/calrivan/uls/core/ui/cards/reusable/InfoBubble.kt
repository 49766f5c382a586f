/*
 * Shows a white info card with plain, spanned or HTML text and remembers per text, in a private
 * SharedPreferences file, whether the user has closed it. The companion factories read that file
 * under the text's plain string and return null once that text is marked false, otherwise a new
 * card. loadContent fills the views that InfoBubbleHolder.constructViews built: text, margins and
 * the close button. Clicking close writes false under the same key before calling the closed
 * callback, so later factory calls for that text return null. The customise lambda runs last, so
 * anything it sets wins over loadContent.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.AnkoCard
import com.calrivan.uls.core.ui.cards.core.AnkoCardHolder
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.util.ui.getCardInset

import java.util.Random

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class InfoBubble(val text: Spanned, val topMargin: Int? = null, val bottomMargin: Int? = null, val closed: (() -> Unit)? = null, val customise: InfoBubble.InfoBubbleHolder.() -> Unit = { }) : AnkoCard<InfoBubble.InfoBubbleHolder>(InfoBubbleHolder::class) {

    // A new random view type per instance means bubbles almost never share recycled holders,
    // though two instances can still collide by chance.
    override val itemViewType = Random().nextInt()
    override fun createHolder(view: ViewGroup): InfoBubble.InfoBubbleHolder = InfoBubbleHolder(view)
    // Reads always give NONE and assignments are dropped.
    override var background: CardBackground
        get() = CardBackground.NONE
        set(value) {}

    // No closed callback is passed here, so bubbles built from a plain string never show the close
    // button.
    constructor(text: String, topMargin: Int? = null, bottomMargin: Int? = null, customise: InfoBubble.InfoBubbleHolder.() -> Unit = { }) : this(SpannableStringBuilder().append(text), topMargin, bottomMargin, customise = customise)

    override fun InfoBubbleHolder.loadContent() {
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
        // A null margin leaves the holder's default of the inset divided by 1.5 in place.
        topMargin?.let { topMarginOverride = it }
        bottomMargin?.let { bottomMarginOverride = it }
        closeButton.visibility = if (closed == null) View.GONE else View.VISIBLE
        // The key is the text's plain string, so spans are ignored and bubbles with equal text
        // share one flag; withSpanned must read this same key.
        closeButton.setOnClickListener {
            // Remember the dismissal so the same text is not shown again
            prefs(context).edit().putBoolean(text.toString(), false).apply()
            closed?.invoke()
        }
        // Runs after every binding so the caller's changes are not overwritten.
        customise()
    }

    class InfoBubbleHolder(parent: ViewGroup) : AnkoCardHolder(parent) {

        lateinit var textView: TextView
        lateinit var closeButton: ImageButton

        /**
         * The division truncates toward zero; for example, an inset of 30 gives a 20 pixel margin.
         */
        override var bottomMarginOverride: Int? = (getCardInset(parent.context) / 1.5f).toInt()
        override var topMarginOverride: Int? = (getCardInset(parent.context) / 1.5f).toInt()

        override val bgColor: Int
            get() = R.color.white

        /**
         * The text fills the width and is centred, and the 40dp close button sits over its
         * top-right corner; padding 50 and margin 10 are raw pixels, not dip.
         */
        override fun _LinearLayout.constructViews() {
            relativeLayout {
                textView = textView {
                    padding = 50
                    textSize = 20f
                }.lparams(matchParent, wrapContent) {
                    centerInParent()
                }
                closeButton = imageButton {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    backgroundColorResource = R.color.clear
                    imageResource = R.drawable.icn_close_cross
                }.lparams(dip(40), dip(40)) {
                    alignParentTop()
                    alignParentRight()
                    margin = 10
                }
                lparams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)
        }
    }

    companion object {
        /**
         * One file named after the class holds the flags for every bubble.
         */
        fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(InfoBubble::class.java.simpleName, Context.MODE_PRIVATE)

        /**
         * The bottom margin is always left at the holder default.
         */
        fun withText(context: Context, input: String, topMargin: Int, closed: (() -> Unit)?): InfoBubble? {
            val text = SpannableStringBuilder()
            text.append(input)
            return InfoBubble.withSpanned(context, text, topMargin, closed)
        }

        fun withHtml(context: Context, html: String, topMargin: Int, closed: (() -> Unit)?): InfoBubble? {
            // The key becomes the rendered text without tags, so it matches what the close click
            // stores for the same bubble.
            val htmlSpanned = Html.fromHtml(html)
            return InfoBubble.withSpanned(context, htmlSpanned, topMargin, closed)
        }

        // Returns null once a bubble with this text has been dismissed
        fun withSpanned(context: Context, spanned: Spanned, topMargin: Int, closed: (() -> Unit)?): InfoBubble? {
            // Text with no stored flag defaults to true and is shown.
            return if (prefs(context).getBoolean(spanned.toString(), true)) InfoBubble(spanned, topMargin, null, closed) else null
        }
    }
}
