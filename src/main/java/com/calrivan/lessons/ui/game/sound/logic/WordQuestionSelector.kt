/*
 * Builds word questions for a sound from at most the first three entries of its word list. For
 * each wordID it reuses the stored BeeQuestion or saves a new one inside one Rlm transaction, then
 * caches each word's audio before returning the list.
 */
package com.calrivan.lessons.ui.game.sound.logic

import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion
import com.calrivan.uls.core.realm.Rlm

class WordQuestionSelector : QuestionSelector() {
    override fun questionsForSound(sound: Sound): List<BeeQuestion> {
        return fetchThreeWordQuestions(sound).onEach { it.cacheAudio() }
    }

    fun fetchThreeWordQuestions(sound: Sound): List<BeeQuestion> {
        return Rlm.transaction {
                // A sound with fewer than three words yields that many questions, and mapNotNull
                // drops any null lookup.
                sound.content.words.take(3).mapNotNull { wordID ->

                    where(BeeQuestion::class.java).equalTo("wordID", wordID).let {
                        if (it.count() > 0) {

                            it.findFirst()
                        } else {
                            BeeQuestion().apply {
                                this.wordID = wordID
                            }.let { question ->
                                copyToRealm(question)
                            }
                        }
                    }

                }
        }
    }

}
