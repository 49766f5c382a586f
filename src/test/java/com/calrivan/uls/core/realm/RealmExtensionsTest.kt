package com.calrivan.uls.core.realm

import com.calrivan.lessons.data.realm.assessment.PupilTest
import android.support.v4.app.Fragment
import com.calrivan.lessons.ui.assessment.AssessmentIdentifier
import com.calrivan.uls.core.delegates.NullableRealmArgumentDelegate
import com.calrivan.uls.core.delegates.RealmListArgumentDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The default Realm that TeachersApplication.setupRealm configures, used through core's Rlm and RealmExtensions. */
@RunWith(RobolectricTestRunner::class)
class RealmExtensionsTest {

    @Test
    fun pupilTestRoundTripsAndHidesWhenMarkedDeleted() {
        // A random name keeps this test's records apart from others in the same Realm.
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
        // Another new record, without a server id either, is not the same record.
        assertNotEquals(test.identity, PupilTest().identity)

        // Marked deleted, it stays stored until synced but the app's queries no longer see it, by server id neither.
        Rlm.transaction { test.id = name.hashCode(); test.syncStatus = SyncStatus.DELETED }
        assertEquals(listOf<PupilTest>(), stored())
        assertNull(Rlm.maybeFind(PupilTest::class, null, test.creationId))
        // Giving the server id as well still does not find the deleted record.
        assertNull(Rlm.maybeFind(PupilTest::class, test.id, test.creationId))
        assertNull(Rlm.realm.maybeFind<PupilTest>(test.id, test.creationId))
        // Unlike maybeFind, find throws where no record is seen.
        assertThrows(NullPointerException::class.java) { Rlm.find(PupilTest::class, test.id, test.creationId) }
        // Only findAllInludeDeleted still sees the record, and exactly once.
        assertEquals(1, Rlm.realm.findAllInludeDeleted(PupilTest::class.java).count { it.pupilName == name })
    }

    /** A screen's arguments give back the records last assigned to them, new (unsynced) ones too. */
    @Test
    fun argumentDelegatesGiveTheRecordsLastAssigned() {
        class Screen : Fragment() {
            var test by NullableRealmArgumentDelegate(PupilTest::class)
            var tests by RealmListArgumentDelegate(PupilTest::class)
        }
        // Complete records, as the app stores them: later tests' screens read every stored test.
        val (amy, ben) = listOf("Amy", "Ben").map {
            PupilTest().apply { pupilName = it; assementIdentifier = AssessmentIdentifier.LETTER_SOUNDS }.transactSave()
        }
        // The screen is never attached. Assigning and reading go through its arguments alone.
        val screen = Screen()
        screen.test = amy
        assertSame(amy, screen.test)
        screen.test = ben
        assertSame(ben, screen.test)
        // Assigning null clears the argument rather than keeping the last record.
        screen.test = null
        assertNull(screen.test)

        screen.tests = listOf(amy)
        assertEquals(listOf(amy), screen.tests)
        // A second assignment replaces the list rather than adding to it.
        screen.tests = listOf(amy, ben)
        assertEquals(listOf(amy, ben), screen.tests)
    }
}
