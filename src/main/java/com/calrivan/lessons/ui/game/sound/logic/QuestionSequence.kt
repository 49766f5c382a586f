/*
 * Chooses the question for each new bee and keeps every pick at the head of this list, so index 0
 * is always the latest. Each pick either repeats currentQuestion or takes a random entry from
 * possibleQuestions, with the repeat's odds set by how far back the current question sits in this
 * history.
 */
package com.calrivan.lessons.ui.game.sound.logic

import android.util.Log

import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion
import com.calrivan.uls.core.data.common.getRandomOne

import java.util.LinkedList
import java.util.Random

class QuestionSequence(
    var currentQuestion: () -> BeeQuestion,
    var possibleQuestions: () -> List<BeeQuestion>
) : LinkedList<BeeQuestion>() {

    private fun randomQuestion(): BeeQuestion {
        return possibleQuestions().getRandomOne()
    }

    // The more recently the current question was asked, the lower the chance it is picked again.
    private fun chanceOfCurrentQuestion(): Float {
        return when {
            this.firstOrNull() == currentQuestion() -> 0f
            this.contains(currentQuestion()) -> {
                val index = this.indexOfFirst { it == currentQuestion() }.toFloat()
                Log.i("GameQuestionManager", "index of current question")

                // Index 1 gives 1/3, index 2 gives 1/2, and index 3 or more gives 1. Index 0 never
                // reaches here because the first branch catches it.
                if (index >= 4) 1f else {
                    1 / (4 - index)
                }
            }
            else -> 0.75f
        }.also {
            Log.i("GameQuestionManager", "Next Sound Probablility $it")
        }
    }

    private fun shouldSelectCurrentQuestiong(): Boolean {
        // nextInt(100) yields 0 to 99, so a chance of 0 never passes, 1 always passes and 0.75
        // passes for 75 of the 100 values.
        return chanceOfCurrentQuestion() * 100 > Random().nextInt(100)
    }

    private fun nextQuestion(): BeeQuestion {
        return if (shouldSelectCurrentQuestiong()) {
            currentQuestion()
        } else {
            randomQuestion()
        }
    }

    fun questionForNextBee(): BeeQuestion {
        return nextQuestion().also {
            // Inserting at 0 keeps the newest pick first, which the index arithmetic above relies
            // on.
            this.add(0, it)
        }
    }
}
