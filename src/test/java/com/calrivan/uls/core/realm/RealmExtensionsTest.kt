package com.calrivan.uls.core.realm

import com.calrivan.lessons.data.realm.assessment.PupilTest
import com.calrivan.lessons.ui.assessment.AssessmentIdentifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The default Realm that TeachersApplication.setupRealm configures, used through core's Rlm and RealmExtensions. */
@RunWith(RobolectricTestRunner::class)
class RealmExtensionsTest {

    @Test
    fun pupilTestRoundTripsAndHidesWhenMarkedDeleted() {
        val name = "Ada ${UUID.randomUUID()}"
        fun stored() = Rlm.findAll<PupilTest>().filter { it.pupilName == name }

        val test = PupilTest().apply {
            pupilName = name
            assementIdentifier = AssessmentIdentifier.LETTER_SOUNDS
            score = 31
        }.transactSave()
        assertEquals(listOf(31), stored().map { it.score })
        assertEquals(AssessmentIdentifier.LETTER_SOUNDS, stored().single().assementIdentifier)

        // Found again by its creation id, as a screen given it in its arguments finds it (it has no server id).
        assertSame(test, Rlm.find(PupilTest::class, null, test.creationId))

        // Marked deleted, it stays stored until synced but the app's queries no longer see it.
        Rlm.transaction { test.syncStatus = SyncStatus.DELETED }
        assertEquals(listOf<PupilTest>(), stored())
        assertNull(Rlm.maybeFind(PupilTest::class, null, test.creationId))
        assertEquals(1, Rlm.realm.findAllInludeDeleted(PupilTest::class.java).count { it.pupilName == name })
    }
}
