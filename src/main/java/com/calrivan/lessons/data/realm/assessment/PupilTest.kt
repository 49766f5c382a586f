package com.calrivan.lessons.data.realm.assessment

import com.calrivan.lessons.ui.assessment.AssessmentIdentifier
import com.calrivan.uls.core.data.common.DeleteCondition
import com.calrivan.uls.core.realm.SyncStatus
import com.calrivan.uls.core.realm.isoFormatted
import com.calrivan.uls.core.realm.ui.RealmDeletableSyncObject

import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.util.UUID

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import kotlin.math.roundToInt

@RealmClass
open class PupilTest : RealmDeletableSyncObject {

    /** Name of the pupil who completed the test */
    var pupilName: String = ""

    /** Date the assessment was completed, stored as a string */
    var _date: String = LocalDateTime.now().toString()
    /** The assessment identifier that was completed */
    private var _assementIdentifier: String = ""
    /** The final score the pupil received on the assessment */
    var score: Int = 0
    /** Correct answer items from the assessment expected answers. These are
     * the items that were correctly answered.
     */
    var correctAnswers: String = ""
    /** The incorrect answer items that were given over the course of the test. */
    var incorrectAnswers: String = ""

    /**
     * An empty list means no condition is attached to deleting a test.
     */
    override val deleteConditions
        get() = listOf<DeleteCondition>()

    /** Date this test was completed */
    var date: LocalDateTime
        get() { return LocalDateTime.parse(_date) }
        set(value) { _date = value.toString() }

    /** Assessment identifier */
    var assementIdentifier: AssessmentIdentifier
        get() { return AssessmentIdentifier.valueOf(_assementIdentifier) }
        set(value) { _assementIdentifier = value.name }

    override var _updateDate: String = Instant.now().isoFormatted
    override var _syncStatus = SyncStatus.CREATED.name
    /**
     * Both instant properties always read as empty and discard writes; only _updateDate keeps a
     * timestamp.
     */
    override var _creationInstant: String
        get() = ""
        set(value) {}

    override var _updateInstant: String
        get() = ""
        set(value) {}

    @Index
    override var id: Int? = null
    /**
     * Each new test gets a random UUID as its primary key.
     */
    @PrimaryKey
    override var creationId: String = UUID.randomUUID().toString()
    override var shouldSync: Boolean = false
}

/**
 * An empty list gives 0; scores 3 and 4 average 3.5, which rounds to 4.
 */
fun getAverageScore(tests: List<PupilTest>) =
        if(tests.isEmpty()) 0 else
            tests.map { it.score }.average().roundToInt()
