/*
 * Follows an update offered by the server from the dialog to UpdateFragment and DownloadManager.
 * Before each test, the backend JSON is copied with a required_update entry added and served by a
 * new BackendServer, and the Api is pointed at that server. offerUpdate then makes a request
 * through doRequest so that the server's answer raises the update dialog. The tests move a
 * download through running, failed and successful by setting its shadow status and letting the
 * main looper run for a while, so the fragment's checks can report each state. The download id is
 * read from the UpdateManager preferences.
 */
package com.calrivan.uls.core.data.app_update

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.home.HomeFragment
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.data.common.AppType
import com.calrivan.uls.core.data.common.AppUpdateDto
import com.calrivan.uls.core.data.common.AppVersionDto
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDownloadManager
import java.io.File
import java.time.Duration

/** An update offered by the server (an error answer carrying it) leads to UpdateFragment and Android's DownloadManager. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UpdateTest.PhoneDownloadManager::class])
class UpdateTest {

    /** Robolectric's DownloadManager, reporting a new download as pending as a phone's does; then what the test tells it. */
    @Implements(DownloadManager::class)
    class PhoneDownloadManager : ShadowDownloadManager() {
        /**
         * Each enqueued request starts as STATUS_PENDING, so the fragment's first report is
         * Pending.
         */
        @Implementation
        override fun enqueue(request: DownloadManager.Request): Long =
                super.enqueue(request).also { shadowOf(request).status = DownloadManager.STATUS_PENDING }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val update = AppUpdateDto(AppVersionDto(99, AppType.LESSONS), "http://127.0.0.1/updates/teachers-99.apk")
    private lateinit var server: BackendServer

    /** A backend stand-in whose data asks for the update, with the Api pointed at it. */
    @Before
    fun backendWithAnUpdate() {
        // Any listener a previous test left is cleared, because one test checks that leaving the
        // screen sets the listener back to null.
        UpdateManager.listener = null
        val data = JsonParser.parseString(File("stubs/backend/backend.json").readText()).asJsonObject
        data.add("required_update", JsonParser.parseString(
                """{"app_version": {"version_code": 99, "type": "LESSONS"}, "download_url": "${update.downloadUrl}"}"""))
        // The edited data goes to a temporary file, so the backend.json file itself stays
        // unchanged.
        val file = File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        server = BackendServer(file).start()
        // The Api is pointed at this test's own server, which is stopped after each test.
        app.getSharedPreferences("Environment", Context.MODE_PRIVATE).edit().putString(Api.baseUrlOverrideKey, server.url).commit()
    }

    @After
    fun stop() = server.stop()

    private fun home(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment

    /**
     * Runs the main looper's tasks that fall due within the given time, which is what drives the
     * fragment's status checks.
     */
    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The server's answer to a request made through doRequest offers the update. */
    private fun offerUpdate(activity: MainActivity): android.app.AlertDialog {
        // This server answers getSalesPackage with the update error. The success callback throws
        // to show that no update was offered.
        home(activity).doRequest(Api.lessons.getSalesPackage(), { throw AssertionError("no update offered") })
        AppTestKit.settle()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun anUpdateAnswerLeadsToItsDownloadAndInstall() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = AppTestKit.start("gb")
        val dialog = offerUpdate(activity)
        assertEquals("A newer version of the app is needed.", shadowOf(dialog).message)
        // Receiving the offer also stores the update in AppUpdateCache.
        assertEquals(update, AppUpdateCache.getRequiredUpdate())

        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestKit.settle()
        val fragment = AppTestKit.topFragment(activity) as UpdateFragment
        pass(100)
        val downloads = app.getSystemService(DownloadManager::class.java)
        // A value of -1 comes back only if no download id was stored.
        val id = app.getSharedPreferences("UpdateManager", Context.MODE_PRIVATE).getLong("downloadId", -1)
        val request = shadowOf(shadowOf(downloads).getRequest(id))
        assertEquals(update.downloadUrl, request.uri.toString())
        assertEquals("Pending", fragment.status.text.toString())

        request.status = DownloadManager.STATUS_RUNNING
        pass(500)
        assertEquals("Downloading", fragment.status.text.toString())

        request.status = DownloadManager.STATUS_FAILED
        pass(500)
        // The failure dialog's title carries the reason code that the shadow request reports.
        assertEquals("Download Failed: Code 1000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        // Retry starts a new download, which succeeds: the apk goes to the installer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestKit.settle()
        val retried = app.getSharedPreferences("UpdateManager", Context.MODE_PRIVATE).getLong("downloadId", -1)
        // Retrying enqueues a new request, so the stored id changes.
        assertTrue(retried != id)
        shadowOf(shadowOf(downloads).getRequest(retried)).status = DownloadManager.STATUS_SUCCESSFUL
        pass(500)
        assertEquals("Complete", fragment.status.text.toString())
        assertEquals("Install Update", fragment.button.text.toString())
        // Success starts the installer with the apk mime type, and the file is named after the
        // download URL's last segment.
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
        assertEquals("teachers-99.apk", install.data!!.lastPathSegment)
    }

    @Test
    fun leavingTheUpdateScreenMidDownloadEndsItsReports() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = AppTestKit.start("gb")
        offerUpdate(activity).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestKit.settle()
        pass(100)
        // Going back closes UpdateFragment while the download keeps running.
        activity.onBackPressed()
        AppTestKit.settle()

        // The download goes on and fails: no report reaches the closed screen.
        val id = app.getSharedPreferences("UpdateManager", Context.MODE_PRIVATE).getLong("downloadId", -1)
        shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id)).status = DownloadManager.STATUS_FAILED
        pass(500)
        // The listener was cleared on leaving, so the later failure is reported to no screen.
        assertNull(UpdateManager.listener)
    }

    @Test
    fun laterDownloadsInTheBackgroundAndResetClears() {
        val activity = AppTestKit.start("gb")
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        val requests = downloads.requestCount
        // Later, the neutral button, enqueues one download in the background.
        offerUpdate(activity).getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick()
        AppTestKit.settle()
        assertEquals(requests + 1, downloads.requestCount)

        // Reset, the negative button, removes that download and clears the cached update, so the
        // request count returns to its earlier value.
        offerUpdate(activity).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        AppTestKit.settle()
        assertEquals(requests, downloads.requestCount)
        assertNull(AppUpdateCache.getRequiredUpdate())
    }
}
