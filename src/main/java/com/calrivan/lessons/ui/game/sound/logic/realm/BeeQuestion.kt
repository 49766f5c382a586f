/*
 * Realm-stored question tied to either a sound or a word, with a fresh creationId, update date and
 * CREATED status set at construction. It resolves its sound or word through shared lookups, plays
 * or caches their audio, and derives familiarityScore from its recent GameAnswer records.
 */
package com.calrivan.lessons.ui.game.sound.logic.realm

import android.content.Context

import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.models.words.Word
import com.calrivan.lessons.data.models.words.Words
import com.calrivan.lessons.services.WordPlayer
import com.calrivan.uls.core.realm.RealmSyncObject
import com.calrivan.uls.core.realm.SyncStatus
import com.calrivan.uls.core.realm.isoFormatted
import com.calrivan.uls.core.util.round

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.util.UUID

import org.threeten.bp.Instant

@RealmClass
class BeeQuestion : RealmSyncObject {
    @Index
    override var id: Int? = null

    @PrimaryKey
    override var creationId: String

    var soundID: String? = null

    var wordID: String? = null

    override var _syncStatus: String

    override var _updateDate: String

    /**
     * Reads always return an empty string, and writes are discarded.
     */
    override var _creationInstant: String
        get() = ""
        set(value) {}

    override var _updateInstant: String
        get() = ""
        set(value) {}

    override var shouldSync: Boolean = false

    var numAnswers: Int = 0

    init {
        creationId = UUID.randomUUID().toString()
        _updateDate = Instant.now().isoFormatted
        _syncStatus = SyncStatus.CREATED.name
    }

    val sound: Sound?
        get() = soundID?.let { SoundGroups.it.allSounds[it] }

    val word: Word?
        get() = wordID?.let { Words.it.wordForString(it) }

    /**
     * Uses soundID when it is set; otherwise wordID must be non-null, or this throws.
     */
    val identifier: String
        get() = soundID ?: wordID!!

    fun isEqualTo(otherQuestion: BeeQuestion): Boolean {
        // Sound questions match on the resolved sounds' regularString, and word questions match on
        // wordID alone.
        return if (soundID != null) sound?.regularString == otherQuestion.sound?.regularString
        else wordID == otherQuestion.wordID
    }

    val displayString: String
        get() = sound?.regularString ?: this.word?.wordString!!

    fun playAudio(ctx: Context) {
        sound?.playAudio(ctx)
        word?.let { WordPlayer.play(it.wordString, ctx) }
    }

    val recentAnswers: RealmQuery<GameAnswer>
        get() {
            val property = GameAnswer::question
            return Realm.getDefaultInstance().where(GameAnswer::class.java)
                .run {
                    // Matches answers by id when one is assigned and falls back to creationId
                    // otherwise.
                    if (this@BeeQuestion.id != null) {
                        equalTo(property.name + ".id", this@BeeQuestion.id!!)
                    } else {
                        equalTo(property.name + ".creationId", this@BeeQuestion.creationId)
                    }
                }
                .notEqualTo("_syncStatus",  SyncStatus.DELETED.name)
                .greaterThan(
                    "sequence", this@BeeQuestion.numAnswers - numberOfAnswersToCompare
                )
        }

    fun cacheAudio() {
        wordID?.let { WordPlayer.cacheWord(it) }
    }

    /**
     * An answer at sequence numAnswers weighs 100, the one before it 50, then about 33, and so on.
     * A correct answer subtracts its weight and a wrong one adds it, so the latest ten answers all
     * correct bring the score to about 0.
     */
    val familiarityScore: Int
        get() = maxFamiliarityScore - recentAnswers
            .findAll()
            .sumBy {
                (1 / (numAnswers - it.sequence + 1f) * 100 * (if (it.correct) 1 else -1)).round()
            }

    companion object {
        var numberOfAnswersToCompare = 10
            private set

        /**
         * Computed once from the starting value of 10: 100/1 + 100/2 + … + 100/10 sums to about
         * 292.9 before round.
         */
        val maxFamiliarityScore: Int = (1..numberOfAnswersToCompare).map { (1f / it) * 100 }.sum().round()
    }
}
