// Stand-in for the card stack view (com.yuyakaido.android.cardstackview.CardStackView, 1.x adapter API), which is not
// served. A FrameLayout that shows its adapter's cards as a stack: the card at topIndex in front, the next cards
// smaller and lower behind it. The top card can be dragged (a drag past 30% of the width swipes it away, a shorter one
// returns it, a tap is a click) or moved by swipe(...) and reverse(); the CardEventListener hears of each.
package com.yuyakaido.android.cardstackview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.BaseAdapter
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.hypot

class CardStackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    interface CardEventListener {
        /** The top card is being dragged; the offsets are fractions of the view's width and height. */
        fun onCardDragging(percentX: Float, percentY: Float)
        /** The top card left the stack; topIndex already points at the card after it. */
        fun onCardSwiped(direction: SwipeDirection?)
        /** The last swiped card came back on top. */
        fun onCardReversed()
        /** A drag ended too short and the card went back to its place. */
        fun onCardMovedToOrigin()
        /** The top card, at adapter position index, was tapped. */
        fun onCardClicked(index: Int)
    }

    /** The cards shown at once, front first: containers[0] is the top card. */
    private val containers = List(VISIBLE_COUNT) { CardContainerView(context) }

    private val containerViewTypes = IntArray(VISIBLE_COUNT) { NO_TYPE }

    private var listener: CardEventListener? = null

    private var animating = false

    /** The adapter position of the card in front; equals the card count once every card is swiped. */
    var topIndex = 0
        private set

    /** The container of the card in front. */
    val topView: CardContainerView
        get() = containers[0]

    private val observer = object : DataSetObserver() {
        override fun onChanged() = bind()
        override fun onInvalidated() = bind()
    }

    var adapter: BaseAdapter? = null
        set(value) {
            field?.unregisterDataSetObserver(observer)
            field = value
            value?.registerDataSetObserver(observer)
            topIndex = 0
            containerViewTypes.fill(NO_TYPE)
            containers.forEach { it.contentContainer.removeAllViews() }
            bind()
        }

    init {
        // Added back to front, so the top card is drawn last, in front of the others.
        for (container in containers.asReversed()) {
            addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        topView.setOnTouchListener(DragListener())
    }

    fun setCardEventListener(listener: CardEventListener?) {
        this.listener = listener
    }

    /**
     * Plays the given animations on the top card and its overlay, then takes the card off the stack and reports the
     * swipe. Ignored while another move runs or when no card is left.
     */
    fun swipe(direction: SwipeDirection, cardAnimatorSet: AnimatorSet, overlayAnimatorSet: AnimatorSet) {
        if (animating || !hasTopCard()) return
        animating = true
        cardAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                cardAnimatorSet.removeListener(this)
                animating = false
                topIndex += 1
                bind()
                listener?.onCardSwiped(direction)
            }
        })
        overlayAnimatorSet.start()
        cardAnimatorSet.start()
    }

    /**
     * Brings the last swiped card back on top. Does nothing at the first card or while a move runs.
     */
    fun reverse() {
        if (animating || topIndex == 0) return
        topIndex -= 1
        bind()
        listener?.onCardReversed()
    }

    private fun hasTopCard(): Boolean = topIndex < (adapter?.count ?: 0)

    /** Shows the cards from topIndex on in the containers, each at its depth in the stack. */
    private fun bind() {
        val adapter = adapter
        containers.forEachIndexed { depth, container ->
            container.reset()
            val position = topIndex + depth
            if (adapter == null || position >= adapter.count) {
                container.visibility = View.GONE
                return@forEachIndexed
            }
            val viewType = adapter.getItemViewType(position)
            val old = if (containerViewTypes[depth] == viewType) container.content else null
            val view = adapter.getView(position, old, container.contentContainer)
            if (view !== old) {
                container.contentContainer.removeAllViews()
                container.contentContainer.addView(view)
            }
            containerViewTypes[depth] = viewType
            container.visibility = View.VISIBLE
            val scale = 1f - depth * SCALE_STEP
            container.scaleX = scale
            container.scaleY = scale
            container.translationY = depth * resources.displayMetrics.density * OFFSET_STEP_DP
        }
    }

    /** Moves the top card with the finger and decides, on release, between a click, a swipe and a return. */
    private inner class DragListener : OnTouchListener {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (animating || !hasTopCard()) return false
            val dx = event.rawX - downX
            val dy = event.rawY - downY
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!dragging && hypot(dx, dy) < touchSlop) return true
                    dragging = true
                    v.translationX = dx
                    v.translationY = dy
                    v.rotation = dx / width() * MAX_DRAG_ROTATION
                    listener?.onCardDragging(dx / width(), dy / height())
                }
                MotionEvent.ACTION_UP -> when {
                    !dragging -> listener?.onCardClicked(topIndex)
                    abs(dx) > width() * SWIPE_THRESHOLD -> swipeAway(v, if (dx > 0) SwipeDirection.Right else SwipeDirection.Left)
                    else -> moveToOrigin(v)
                }
                MotionEvent.ACTION_CANCEL -> if (dragging) moveToOrigin(v)
            }
            return true
        }

        private fun width() = this@CardStackView.width.coerceAtLeast(1).toFloat()
        private fun height() = this@CardStackView.height.coerceAtLeast(1).toFloat()

        private fun swipeAway(v: View, direction: SwipeDirection) {
            val sign = if (direction == SwipeDirection.Right) 1 else -1
            val out = ObjectAnimator.ofFloat(v, "translationX", v.translationX, sign * 2 * width())
            out.duration = SWIPE_DURATION
            val cardSet = AnimatorSet()
            cardSet.playTogether(out)
            swipe(direction, cardSet, AnimatorSet())
        }

        private fun moveToOrigin(v: View) {
            v.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(SWIPE_DURATION)
                    .withEndAction { listener?.onCardMovedToOrigin() }
                    .start()
        }
    }

    private companion object {
        /**
         * Fixed here, unlike the library's CardStackView, which takes the visible count, scale and
         * offset steps and swipe threshold from XML attributes; this stub passes those attributes
         * only to FrameLayout.
         */
        const val VISIBLE_COUNT = 3
        const val NO_TYPE = Int.MIN_VALUE
        const val SCALE_STEP = 0.05f
        const val OFFSET_STEP_DP = 8f
        const val SWIPE_THRESHOLD = 0.3f
        const val MAX_DRAG_ROTATION = 20f
        const val SWIPE_DURATION = 200L
    }
}
