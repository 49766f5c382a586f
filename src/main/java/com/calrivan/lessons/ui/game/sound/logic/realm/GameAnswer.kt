/*
 * Realm model for one answer in a saved game, linking a BeeQuestion to its SavedGame with a
 * sequence number and the sync fields of RealmSyncObject. The answer type is stored as a string,
 * and setting it also sets the correct flag.
 */
package com.calrivan.lessons.ui.game.sound.logic.realm

import com.calrivan.lessons.data.realm.AnswerType
import com.calrivan.uls.core.realm.RealmSyncObject
import com.calrivan.uls.core.realm.SyncStatus
import com.calrivan.uls.core.realm.isoFormatted
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.UUID
import org.threeten.bp.Instant

@RealmClass class GameAnswer : RealmSyncObject {

    @Index override var id: Int? = null
    @PrimaryKey override var creationId: String
    var question: BeeQuestion? = null
    var correct: Boolean = false
    @Index var sequence: Int = 0
    var game: SavedGame? = null
    private var _answerType: String
    /**
     * The getter parses _answerType with AnswerType.valueOf, so it must hold an enum constant's
     * name. The setter sets correct to true only for CORRECT; any other type makes it false.
     */
    var answerType: AnswerType get() = AnswerType.valueOf(_answerType)
        set(value) {
            correct = value == AnswerType.CORRECT
            _answerType = value.toString()
        }
    override var _updateDate: String
    override var _syncStatus: String
    override var shouldSync: Boolean = false
    /**
     * Neither instant property keeps a value: reads give an empty string and writes are dropped.
     */
    override var _creationInstant: String
        get() = ""
        set(value) {}
    override var _updateInstant: String
        get() = ""
        set(value) {}


    /**
     * Init writes the fields directly, so correct and _answerType are set to matching defaults by
     * hand. It also gives a random UUID creation id, the current update date and CREATED status.
     */
    init {
        correct = true
        _answerType = AnswerType.CORRECT.toString()
        creationId = UUID.randomUUID().toString()
        _updateDate = Instant.now().isoFormatted
        _syncStatus = SyncStatus.CREATED.name
    }
}
