/*
 * Pairs a question with the integer span that selects it in weighted random draws.
 */
package com.calrivan.lessons.ui.game.sound.logic

import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion
import kotlin.ranges.IntRange

class QuestionSelectionRange(val question: BeeQuestion, val range: IntRange)
