/*
 * Shows a row of up to eight numbered buttons, one per lesson activity, and reports the tapped
 * activity through the activitySelected callback. The Holder looks up the eight buttons once and
 * keeps them in display order. loadContent hides every button, then shows and labels only those
 * whose index has a matching activity. Activities beyond the eighth get no button.
 */
package com.calrivan.lessons.ui.home.lessons_activity

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.calrivan.lessons.data.models.LessonActivity
import com.calrivan.lessons.ui.home.tabs.LessonsTabFragment
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

class LessonActivityCard(val activities:List<LessonActivity>, val activitySelected:(LessonActivity)->Unit):Card<LessonActivityCard.Holder>(LessonActivityCard.Holder::class) {
    override val layoutId: Int = R.layout.card_lesson_activity_pair

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    /**
     * For example, with three activities buttons 1 to 3 show those activities' numbers and buttons
     * 4 to 8 stay gone.
     */
    override fun Holder.loadContent() {
        topMarginOverride = LessonsTabFragment.topCardTopMargin
        buttons.forEachIndexed { index, button ->
            button.visibility = View.GONE
            activities.getOrNull(index)?.let { activity ->
                button.visibility = View.VISIBLE
                button.text = activity.number.toString()
                // The listener captures this loop's activity, so a tap reports the activity at
                // that button's own index.
                button.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view:View) {
                        activitySelected(activity)
                    }
                })
            }
        }
    }

    class Holder(itemView:View):CardHolder(itemView) {
        val buttonOne = itemView.findViewById<View>(R.id.activity_button_1) as Button
        val buttonTwo = itemView.findViewById<View>(R.id.activity_button_2) as Button
        val buttonThree = itemView.findViewById<View>(R.id.activity_button_3) as Button
        val buttonFour = itemView.findViewById<View>(R.id.activity_button_4) as Button
        val buttonFive = itemView.findViewById<View>(R.id.activity_button_5) as Button
        val buttonSix = itemView.findViewById<View>(R.id.activity_button_6) as Button
        val buttonSeven = itemView.findViewById<View>(R.id.activity_button_7) as Button
        val buttonEight = itemView.findViewById<View>(R.id.activity_button_8) as Button
        /**
         * This order must match the activities list: buttons[0] shows activities[0], and so on up
         * to index 7.
         */
        val buttons = listOf(buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive, buttonSix, buttonSeven, buttonEight)
    }
}
