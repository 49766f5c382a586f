/*
 * Turns each incoming push into a system notification built from push_title and push_body. When
 * the message also carries a full set of in-app fields, it stores an InAppNotification as well.
 * Both paths are checked on every message, so one push can produce both. Token changes are handed
 * to the FirebaseId service.
 */
package com.calrivan.lessons.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.widget.RemoteViews
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.notification.InAppNotification
import com.calrivan.teachphonics.teachers.R
import com.google.firebase.iid.FirebaseInstanceIdService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Random

class FirebaseMessaging : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        if (message == null) {
            return
        }
        val title = message.data["push_title"]
        val text = message.data["push_body"]
        // One custom layout serves as the collapsed, heads-up and expanded view of the
        // notification.
        val contentView = RemoteViews(
                "com.calrivan.teachphonics.teachers",
                R.layout.view_notification
        )
        contentView.setTextViewText(R.id.title_text_view, title)
        contentView.setTextViewText(R.id.body_text_view, text)
        contentView.setImageViewResource(R.id.image_view, R.drawable.notification_icon)
        // FLAG_UPDATE_CURRENT with request code 0 reuses the one pending intent, so every posted
        // notification, earlier ones too, opens MainActivity through it.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            Intent(applicationContext, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Title and text are also set as plain content alongside the custom views.
        val notification = NotificationCompat.Builder(applicationContext)
            .setCustomContentView(contentView)
            .setCustomHeadsUpContentView(contentView)
            .setCustomBigContentView(contentView)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentIntent(pendingIntent)
            .setContentText(text)
            .setContentTitle(title)
            .build()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Auto-cancel removes the notification once it is tapped.
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            // A random id keeps a new notification from replacing earlier ones in most cases.
            notificationManager.notify(Random().nextInt(), notification)

        // These keys are separate from push_title and push_body, so the in-app content can differ
        // from the system notification.
        val notificationTitle = message.data["title"]
        val notificationText = message.data["description"]
        val notificationImageUrl = message.data["image_url"]
        val notificationButtonText = message.data["button_text"]
        val notificationActionType = message.data["action_type"]
        val notificationUrl = message.data["url"]

        // All five fields must be present. Only url may be missing, and it is passed on as null.
        if (notificationTitle != null
            && notificationText != null
            && notificationImageUrl != null
            && notificationButtonText != null
            && notificationActionType != null) {
            val inAppNotification = InAppNotification(
                notificationTitle,
                notificationText,
                notificationImageUrl,
                notificationButtonText,
                notificationActionType,
                notificationUrl
            )
            InAppNotification.store(inAppNotification, applicationContext)
        }

    }

    // Firebase reports a new token here; the token-refresh service (FirebaseId) sends it on.
    override fun onNewToken(token: String) {
        startService(Intent(this, FirebaseId::class.java).setAction(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT))
    }

}
