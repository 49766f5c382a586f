package com.calrivan.lessons.data.models.words

import com.calrivan.lessons.data.models.sound.Sound

// A sound corresponding to part of a word's display string. The second part of a split
// sound is stored as a separate word sound linked to the first part

class WordSound(
        val sound: Sound?,
        val displayString: String,
        val linkedWordSound: WordSound? = null)
