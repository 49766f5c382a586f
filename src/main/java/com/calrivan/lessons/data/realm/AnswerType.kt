package com.calrivan.lessons.data.realm

/** Represents the type of answer that is chosen in the exercises */
enum class AnswerType {
    /** A correct item was tapped. */
    CORRECT,
    /** An incorrect item was tapped. */
    TAPPED_INCORRECTLY,
    /** The pupil missed tapping the correct item */
    MISSED,
    /** The pupil tapped an item from a different sound */
    TAPPED_OTHER_SOUND
}
