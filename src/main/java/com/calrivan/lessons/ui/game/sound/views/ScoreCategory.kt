/*
 * Defines the award tiers, each a title, a trophy drawable, and the minimum score and sound group
 * it needs.
 */
package com.calrivan.lessons.ui.game.sound.views

import com.calrivan.teachphonics.teachers.R

class ScoreCategory(val title: String, val image: Int, val minScore: Int, val minGroup: Int) {

    companion object {
        /**
         * Keep this list in ascending order, with a zero-threshold first entry, because
         * GameOverView picks the last entry whose two thresholds are both met.
         */
        val categories: List<ScoreCategory> = listOf(
            ScoreCategory("Wood Prize", R.drawable.game_trophy_wood, 0, 0),
            ScoreCategory("Bronze", R.drawable.game_trophy_bronze, 15, 2),
            ScoreCategory("Silver Cup", R.drawable.game_trophy_silver, 30, 4),
            ScoreCategory("Golden Champion", R.drawable.game_trophy_gold, 60, 7)
        )
    }
}
