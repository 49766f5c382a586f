/*
 * Hands one data message straight to the messaging service's onMessageReceived and checks the
 * single notification that the shadow NotificationManager then holds. Its custom content view is
 * inflated into a throwaway FrameLayout so its texts can be read. Its content intent must target
 * MainActivity, and it must cancel itself when tapped.
 */
package com.calrivan.lessons.services

import android.app.Notification
import android.app.NotificationManager
import android.widget.FrameLayout
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.notification.InAppNotification
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingTest {

    @Test
    fun aPushTitleMessagePostsANotificationThatOpensMainActivity() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildService(FirebaseMessaging::class.java).create().get().onMessageReceived(
                RemoteMessage.Builder("sender@fcm.googleapis.com")
                        .addData("push_title", "New lessons").addData("push_body", "Group 2 is ready").build())

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(listOf("New lessons", "Group 2 is ready"), AppTestKit.texts(notification.contentView.apply(app, FrameLayout(app))))
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        // Masking with FLAG_AUTO_CANCEL checks only that bit, so any other flags set on the
        // notification cannot fail the assertion.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags and Notification.FLAG_AUTO_CANCEL)
        // Without the in-app fields there is nothing for Home to show.
        assertNull(InAppNotification.retrieve(app))
    }
}
