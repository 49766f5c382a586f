/*
 * Realm model for a saved game, holding a score, mistakes and correct strings, and RealmSyncObject
 * sync fields. Its recentAnswers property builds a query for the GameAnswer rows that link to this
 * game.
 */
package com.calrivan.lessons.ui.game.sound.logic.realm

import com.calrivan.uls.core.realm.RealmSyncObject
import com.calrivan.uls.core.realm.SyncStatus
import com.calrivan.uls.core.realm.isoFormatted
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.UUID
import org.threeten.bp.Instant

@RealmClass class SavedGame : RealmSyncObject {

    @Index override var id: Int? = null
    override var _syncStatus: String
    override var _updateDate: String
    @PrimaryKey override var creationId: String
    var score: Int = 0
    var mistakes: String
    var correct : String
    override var shouldSync = false
    override var _creationInstant: String
        get() = ""
        set(value) {}
    override var _updateInstant: String
        get() = ""
        set(value) {}

    /**
     * Each new instance gets a random UUID as its primary key, the current time as its update
     * date, CREATED status, and empty mistakes and correct strings.
     */
    init {
        mistakes = ""
        correct = ""
        creationId = UUID.randomUUID().toString()
        _updateDate = Instant.now().isoFormatted
        _syncStatus = SyncStatus.CREATED.name
    }

    // Answers linked to this game, matched by server id when known, otherwise by creation id
    val recentAnswers: RealmQuery<GameAnswer>
        get() {
            // The property reference supplies the link field's name, so the query paths become
            // "game.id" or "game.creationId".
            val related = GameAnswer::game
            // A Realm instance is fetched on every read, and the returned query is bound to that
            // instance.
            val realm = Realm.getDefaultInstance()
            return realm.where(GameAnswer::class.java).let {
                    // If id is set, the filter matches on the linked game's id; for example, id 7
                    // filters "game.id" equal to 7. Otherwise it falls back to the creation id.
                    if (id != null) it.equalTo("${related.name}.id", id!!)
                    else it.equalTo("${related.name}.creationId", creationId)
                }
                    .notEqualTo("_syncStatus", SyncStatus.DELETED.name)
        }
}
