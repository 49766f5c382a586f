/*
 * Binds one lesson section to a card that shows its title and a list of instruction lines. The
 * card supplies the layout id and creates a Holder. loadContent first hides every instruction view
 * the holder already has, then shows one view per instruction. It reuses existing views by
 * position and creates only the extra ones. Views are never removed, so surplus views stay hidden
 * rather than gone from the container.
 */
package com.calrivan.lessons.ui.lesson.lesson

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.calrivan.lessons.data.models.Lesson
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

import java.util.LinkedList

class LessonSectionCard(
    val section: Lesson.LessonSection,
    val lessonComponent: Lesson.Component
) : Card<LessonSectionCard.Holder>(Holder::class) {

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    override val layoutId: Int get() {
        return R.layout.card_lesson_section
    }

    /**
     * For example, a holder that last showed 3 instructions and is then bound to a section with 2
     * shows views 0 and 1 with the new text and leaves view 2 hidden.
     */
    override fun Holder.loadContent() {
        titleTextView?.text = section.title

        clearInstructions()
        section.instructions.forEachIndexed { index, instruction ->
            addInstruction(instruction, index)
        }
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        val contentContainer: LinearLayout = itemView.findViewById(R.id.content_container)
        val instructionTextViews = LinkedList<TextView>()

        fun addInstruction(instruction: String, index: Int) {
            // Indexes must arrive in order starting at 0, because a new view is appended to the
            // list and its position must equal the index.
            var textView: TextView? = instructionTextViews.elementAtOrNull(index)
            if (textView == null) {
                with (itemView.context) {
                    val tv = TextView(this).apply {
                        setTextColor(resources.getColor(com.calrivan.uls.core.R.color.black))
                        textSize = 20f
                        setPadding(4, 4, 4, 4)
                    }

                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    // The margins and the padding are raw pixel values, not scaled for density.
                    lp.leftMargin = 5
                    lp.topMargin = 5
                    lp.bottomMargin = 5
                    lp.rightMargin = 5

                    tv.layoutParams = lp

                    contentContainer.addView(tv)
                    instructionTextViews.add(tv)
                    textView = tv
                }
            }

            textView?.apply {
                visibility = View.VISIBLE
                text = instruction
            }
        }

        fun clearInstructions() {
            instructionTextViews.forEach { it.visibility = View.GONE }
        }
    }
}
