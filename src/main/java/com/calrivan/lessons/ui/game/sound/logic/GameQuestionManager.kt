/*
 * Holds the question being asked and replaces it with the selector's next pick; QuestionSequence
 * gets a lambda, so each call reads the current question rather than the first one.
 */
package com.calrivan.lessons.ui.game.sound.logic

import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion

class GameQuestionManager(val questionSelector:QuestionSelector) {

    var currentQuestion = questionSelector.selectNextQuestion()

    var questionSequence = QuestionSequence({currentQuestion}, questionSelector::getPossibleQuestions)

    fun isCorrectAnswer(question: BeeQuestion) = currentQuestion.isEqualTo(question)

    fun selectNextQuestion(){
        currentQuestion =  questionSelector.selectNextQuestion()
    }
}
