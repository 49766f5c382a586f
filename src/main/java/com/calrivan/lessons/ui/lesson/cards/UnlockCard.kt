/*
 * Builds a lesson card for a locked item. It fills an instruction text from a string resource
 * using the item's name and method, and labels a button with the method after the word "Share".
 * Clicks on that button go to the listener the caller supplies. The card owns no state of its own;
 * each bind writes everything from its constructor values.
 */
package com.calrivan.lessons.ui.lesson.cards

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

class UnlockCard(
        val name: String,
        val method: String,
        override val lessonComponent: Lesson.Component,
        val onClickListener: View.OnClickListener)
    : LessonCardFactory<UnlockCard.Holder>(Holder::class) {

    class Holder(itemView: View) : CardHolder(itemView) {
        /**
         * The cast throws if the layout has no view with this id or if that view is not a Button.
         */
        val button = itemView.findViewById(R.id.button) as Button
        val textView = itemView.findViewById(R.id.instruction_text_view) as TextView
    }

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    override val layoutId: Int = R.layout.card_iap_purchase

    override fun Holder.loadContent() {
        button.setOnClickListener(onClickListener)
        button.text = "Share $method"

        val instructions = context.getString(R.string.sounding_lock_description)
        // The resource string must take three arguments in this order, with name filling both the
        // first and the third. For example, name "sh" and method "email" give "sh", "email", "sh".
        val formatted = String.format(instructions, name, method, name)
        // Name and method are placed into the string before the HTML is parsed, so any markup in
        // them is rendered as well.
        textView.text = Html.fromHtml(formatted)
    }

    override val itemViewType: Int = 483453
}
