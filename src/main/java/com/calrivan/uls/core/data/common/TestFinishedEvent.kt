/*
 * Event carrying a finished test's mode, assessment, and correct and false answer counts.
 */
package com.calrivan.uls.core.data.common

data class TestFinishedEvent(
    val mode: String,
    val assessment: String,
    val correctAnswers: Int,
    val falseAnswers: Int
): BaseEvent
