/*
 * Returns the one stored BeeQuestion for a sound. It looks the question up by soundID and, when
 * none exists, creates and saves one in the same Rlm transaction, so repeated calls reuse a single
 * record.
 */
package com.calrivan.lessons.ui.game.sound.logic

import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion
import com.calrivan.uls.core.realm.Rlm

class SoundQuestionSelector : QuestionSelector() {
    override fun questionsForSound(sound: Sound): List<BeeQuestion> {
        return Rlm.transaction {
            where(BeeQuestion::class.java).equalTo("soundID", sound.id).let {
                val question = if (it.count() > 0) {
                    it.findFirst()
                } else {
                    BeeQuestion().apply {
                        soundID = sound.id
                    }.let { question ->
                        copyToRealm(question)
                    }
                }

                // listOfNotNull turns a null from findFirst or copyToRealm into an empty list.
                listOfNotNull(question)
            }
        }
    }
}
