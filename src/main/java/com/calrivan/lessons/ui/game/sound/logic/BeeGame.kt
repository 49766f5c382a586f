/*
 * Records one bee game's answers in Realm: construction persists a new SavedGame, and each save
 * method writes GameAnswer rows linked to it, also kept in a list that score and remaining lives
 * are computed from.
 */
package com.calrivan.lessons.ui.game.sound.logic

import com.calrivan.lessons.data.realm.AnswerType
import com.calrivan.lessons.ui.game.sound.BeeGameConfig
import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion
import com.calrivan.lessons.ui.game.sound.logic.realm.GameAnswer
import com.calrivan.lessons.ui.game.sound.logic.realm.SavedGame
import com.calrivan.uls.core.realm.Rlm

class BeeGame(config: BeeGameConfig) {

    val savedGame: SavedGame = Rlm.withRealmTransaction(true){

        copyToRealm(SavedGame())
    }

    var beeAnimationDuration = config.animationDuration
    var timeBetweenBees = config.timeBetweenBees.toInt()
    var audioDelayDuration = 1500

    val startingLives = 5
    val answers: MutableList<GameAnswer> = mutableListOf()

    val score: Int
        get() = answers.count { it.correct }

    /**
     * Wrong taps and misses each cost a life; two misses and one wrong tap leave 5 - 3 = 2.
     */
    val remainingLives: Int
        get() = startingLives - answers.count {
            it.answerType == AnswerType.TAPPED_INCORRECTLY || it.answerType == AnswerType.MISSED
        }

    fun saveCorrect(question: BeeQuestion){
        saveAnswer(question, AnswerType.CORRECT)
    }
    fun saveIncorrect(tappedQuestion: BeeQuestion, correctQuestion: BeeQuestion){
        saveAnswer(tappedQuestion, AnswerType.TAPPED_INCORRECTLY)
        // Logged for the question that was asked; TAPPED_OTHER_SOUND does not reduce
        // remainingLives.
        saveAnswer(correctQuestion, AnswerType.TAPPED_OTHER_SOUND)
    }

    fun beeMissed(question: BeeQuestion){
        saveAnswer(question, AnswerType.MISSED)
    }

    private fun saveAnswer(question: BeeQuestion, answerType: AnswerType) = Rlm.withRealmTransaction {

        // Bumped first so it doubles as the sequence: a question with 2 prior answers gets
        // sequence 3, and copyToRealmOrUpdate then saves the new count.
        question.numAnswers += 1

        GameAnswer().apply {
            this.question = question
            this.sequence = question.numAnswers
            this.answerType = answerType
            this.game = savedGame
        }.let(this::copyToRealm).also(answers::add)

        copyToRealmOrUpdate(question)
    }
}
