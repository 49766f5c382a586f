/*
 * Story model with a wrapper list. Stories.load ignores its context and always returns one
 * placeholder story, so its list is never empty.
 */
package com.calrivan.lessons.data.models

import android.content.Context

class Story(
        val title: String,
        val text: String
) {

    class Stories(val stories: MutableList<Story>) {

        companion object {
            fun load(content: Context): Stories {
                return Stories(mutableListOf(Story("Placeholder", "Placeholder")))
            }
        }
    }
}
