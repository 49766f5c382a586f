/*
 * Runs requests through NavigationFragment.doRequest that fail in different ways and checks the
 * dialog each failure leaves. It also checks that a popped screen stops observing its request.
 * failing runs one request from Home and waits for it. It then checks that no LoadingFragment
 * remains, and reads and dismisses the latest alert so the next call reads its own.
 */
package com.calrivan.uls.core.data.api

import android.app.AlertDialog
import android.content.DialogInterface
import com.calrivan.lessons.AppTestKit
import com.calrivan.uls.core.data.api.response.ServerErrorException
import com.calrivan.uls.core.data.common.AppType
import com.calrivan.uls.core.data.common.AppUpdateDto
import com.calrivan.uls.core.data.common.AppVersionDto
import com.calrivan.uls.core.data.common.ErrorDto
import com.calrivan.uls.core.ui.fragment.LoadingFragment
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.pop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import rx.Observable
import rx.subjects.PublishSubject
import java.net.UnknownHostException

/** doRequest's error paths: each kind of failure ends the loading screen and shows its own dialog. */
@RunWith(RobolectricTestRunner::class)
class RequestFunctionsTest {

    @Test
    fun failedRequestsShowTheirDialogs() {
        val activity = AppTestKit.start("gb")
        val home = AppTestKit.topFragment(activity) as NavigationFragment

        /** Runs the request through doRequest and gives the texts and buttons of the dialog it leaves. */
        fun <T> failing(request: Observable<T>): List<String> {
            // The success callback fails the test, so reaching it means the request did not fail.
            home.doRequest(request, { fail("The request should fail") })
            AppTestKit.settle()
            // The loading screen is looked up with its simple class name as the tag, and it must
            // be gone once the error is handled.
            assertNull(activity.supportFragmentManager.findFragmentByTag(LoadingFragment::class.java.simpleName))
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            val texts = AppTestKit.texts(dialog.window!!.decorView)
            dialog.dismiss()
            return texts
        }

        // An error answer from the backend (no partner has this app link) shows the server's own title and message.
        assertEquals(listOf("Not found", "No partner has the app link nowhere", "Ok"),
                failing(Api.partners.getPartnerByAppLink("nowhere")))

        // One that carries an update offers the update instead.
        val update = AppUpdateDto(AppVersionDto(99, AppType.LESSONS), "http://127.0.0.1/teachers.apk")
        // An error carrying an AppUpdateDto gives the update dialog with three buttons. Both lists
        // are sorted, so only the set of texts is compared, not their order.
        assertEquals(listOf("Update required", "Please update", "Reset Update", "Later", "Update").sorted(),
                failing(Observable.error<Unit>(ServerErrorException(ErrorDto("Update required", "Please update", 426, update)))).sorted())

        // An UnknownHostException shows the no-internet dialog instead of the exception's message.
        assertEquals(listOf("Cannot connect to the Internet", "Please connect to the internet and try again", "Ok"),
                failing(Observable.error<Unit>(UnknownHostException("app-gamma.example"))))

        // Any other throwable gets a generic Error title with the throwable's own message.
        assertEquals(listOf("Error", "Broken pipe", "Ok"), failing(Observable.error<Unit>(IllegalStateException("Broken pipe"))))
    }

    @Test
    fun aClosedScreenLetsGoOfItsRequest() {
        val activity = AppTestKit.start("gb")
        AppTestKit.tap(activity.window.decorView, "Settings")
        val settings = AppTestKit.topFragment(activity) as NavigationFragment
        // The subject never emits, so the request stays open until the screen goes away.
        val answer = PublishSubject.create<Unit>()
        settings.doRequest(answer, { fail("The closed screen should get no answer") }, showLoading = false)
        AppTestKit.settle()
        settings.pop()
        AppTestKit.settle()
        // Popping the settings screen must unsubscribe from the subject, leaving it with no
        // observers.
        assertFalse(answer.hasObservers())
    }
}
