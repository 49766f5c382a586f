/*
 * Shows one Story as a list card: the card supplies its layout and Holder type, createHolder wraps
 * the view in a Holder, and loadContent then copies the story's text and title into that holder.
 */
package com.calrivan.lessons.ui.nigeria.stories

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.calrivan.lessons.data.models.Story
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

class DecodableStoryCard(val story: Story): Card<DecodableStoryCard.Holder>(Holder::class) {

    override val layoutId: Int = R.layout.card_decodable_story
    var storyVisible: Boolean = false

    override fun Holder.loadContent() {
        storyTextView.text = story.text
        titleTextView.text = story.title
    }

    override fun createHolder(view: ViewGroup): Holder = Holder(view)

    class Holder(itemView: View) : CardHolder(itemView) {
        // Looked up once when the holder is built, so each later loadContent only sets text.
        val storyTextView = itemView.findViewById(R.id.story_text_view) as TextView
    }

}
