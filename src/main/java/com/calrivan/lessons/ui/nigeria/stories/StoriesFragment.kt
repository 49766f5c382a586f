/*
 * Lists decodable stories by loading them from the context and turning each one into a
 * DecodableStoryCard, keeping load order.
 */
package com.calrivan.lessons.ui.nigeria.stories

import com.calrivan.lessons.data.models.Story
import com.calrivan.uls.core.ui.fragment.RecyclerFragment

class StoriesFragment: RecyclerFragment() {

    override val title: String = "Decodable Stories"

    override fun getCards(): List<DecodableStoryCard> =
            Story.Stories.load(context).stories.map{DecodableStoryCard(it)}

}
