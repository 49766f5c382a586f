/*
 * Extension properties split a list of TestAnswer into the answers marked correct and those not,
 * keeping their order.
 */
package com.calrivan.lessons.ui.assessment

val List<TestAnswer>.correct: List<TestAnswer>
    get() {
        return this.filter { it.correct }
    }

val List<TestAnswer>.incorrect: List<TestAnswer>
    get() {
        return this.filter { !it.correct }
    }
