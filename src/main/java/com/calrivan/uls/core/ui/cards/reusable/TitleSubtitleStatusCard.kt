/*
 * A card that shows title, subtitle and status text on a background colour, with separate tap and
 * long-tap callbacks. Values are passed in directly or through a ViewModel, whose sync flag is
 * turned into a colour by syncColorResource. Each time the card binds, loadContent pushes the
 * stored values into a TitleSubtitleStatusHolder, including the optional horizontal margin.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.ViewGroup
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.util.color
import org.jetbrains.anko.backgroundColorResource

open class TitleSubtitleStatusCard(title: String,
                                   subtitle: String?,
                                   status: String? = null,
                                   color: Int = R.color.white,
                                   val horizontalInset: Int? = null,
                                   val longTap: () -> Unit = {},
                                   val tapEvent: () -> Unit = {})

    : Card<TitleSubtitleStatusHolder>(TitleSubtitleStatusHolder::class)
{
    val title = title
    val subtitle = subtitle
    val status = status
    val color = color

    // The tap handler given here runs on a plain tap.
    constructor(vm: ViewModel, tapEvent: () -> Unit) :
            this(vm.title, vm.subtitle, vm.status, vm.needsToSync.syncColorResource(),
                    vm.horizontalInset, tapEvent = tapEvent)

    // Every field is non-null, so a card built from a ViewModel always has a subtitle, a status
    // and an inset, and its long-tap callback stays the empty default.
    open class ViewModel(val title: String,
                         val subtitle: String,
                         val status: String,
                         val needsToSync: Boolean,
                         val horizontalInset: Int)

    override val layoutId = TitleSubtitleStatusHolder.layoutId
    override val itemViewType = javaClass.simpleName.hashCode()

    override var background = CardBackground.TOP_AND_BOTTOM

    override fun createHolder(view: ViewGroup)
            = TitleSubtitleStatusHolder(view)

    override fun TitleSubtitleStatusHolder.loadContent()
    {
        titleTextView.text = title
        subtitleTextView.text = subtitle
        statusTextView.text = status
        itemView.setOnClickListener{ tapEvent() }
        // Returning true consumes the long press, so the plain click listener does not also fire.
        itemView.setOnLongClickListener { longTap(); true }
        container.backgroundColorResource = color
        // The margin is set only when an inset was given; a null inset leaves the holder's current
        // margin unchanged.
        horizontalInset?.let { horizontalMarginOverride = it }
        bgDrawableColor = context.color(color)
    }

    override fun cleanupCurrentContent() { }
}

/**
 * true gives R.color.reallylightred and false gives R.color.white, so a ViewModel with needsToSync
 * = true produces a light red card.
 */
fun Boolean.syncColorResource()
        = if (this) R.color.reallylightred else R.color.white
