/*
 * Schema migration that links each GameAnswer record to a SavedGame through a new "game" field,
 * and counts as applied once that field exists.
 */
package com.calrivan.lessons.ui

import com.calrivan.uls.core.realm.IncrementalMigration
import io.realm.DynamicRealm

data class AnswerGameMigration(
    override val destinationVersion: Long = 1
) : IncrementalMigration {

    override fun hasBeenApplied(realm: DynamicRealm): Boolean {
        val answerSchema = realm.schema.get("GameAnswer")
        // A missing GameAnswer class gives null here, and null == true is false, so it counts as
        // not applied.
        return answerSchema?.hasField("game") == true
    }

    override fun migrate(realm: DynamicRealm) {
        val answerSchema = realm.schema.get("GameAnswer")
        if (answerSchema != null) {
            val gameSchema = realm.schema.get("SavedGame")
            answerSchema.addRealmObjectField("game", gameSchema)
        }
    }

}
