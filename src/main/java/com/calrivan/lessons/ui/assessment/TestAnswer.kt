/*
 * Holds one question and a correct flag; set question before reading it.
 */
package com.calrivan.lessons.ui.assessment

class TestAnswer {
    lateinit var question: TestQuestion
    var correct: Boolean = false
}
