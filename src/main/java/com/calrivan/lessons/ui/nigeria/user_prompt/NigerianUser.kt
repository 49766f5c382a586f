/*
 * Keeps one user profile as JSON in private shared preferences and pushes it to the server through
 * Api.lessons. Callers edit the data class, then call store, which writes only when the profile
 * differs from the stored one and stamps a fresh changeDate. sync reads the stored copy, sends it
 * only when changeDate is after sentDate, and on success writes the server's answer back through
 * store.
 */
package com.calrivan.lessons.ui.nigeria.user_prompt

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.common.LessonsUserDto
import com.google.firebase.iid.FirebaseInstanceId

import java.util.UUID

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Equality compares every constructor property, including changeDate, sentDate and creationId, and
 * store relies on that.
 */
data class NigerianUser(
        val id: Int? = null,
        var state: String? = null,
        var name: String? = null,
        var schoolName: String? = null,
        var phoneNumber: String? = null,
        var trainerName: String? = null,
        var trainingId: Int? = null,
        var trainingDate: LocalDate? = null,
        val fcmToken: String? = null,
        val changeDate: Instant = Instant.now(),
        val sentDate: Instant? = null,
        val creationId: String = UUID.randomUUID().toString()
) {
    /**
     * Only profile fields and creationId go to the server; changeDate and sentDate stay local.
     */
    val dto get() = LessonsUserDto(id, creationId, state, fcmToken, name, schoolName, phoneNumber, trainerName,
            trainingId, trainingDate)

    // Needs syncing when changed locally since the last successful send
    val shouldSync get() = changeDate.isAfter(sentDate ?: Instant.MIN)

    /**
     * True when at least one of the three fields is set; only trainerName set already gives true.
     */
    val hasTrainingInfo get() = !listOf(trainerName, trainingDate, trainingId)
            .filterNotNull().isEmpty()

    val hasUserInfo get() = !listOf(name, schoolName, state).filterNotNull().isEmpty()

    companion object {
        val key = "User"

        // When nothing is stored, a new user with a random creationId and the current Firebase
        // token is returned but not written, so each such call gives a different creationId.
        fun load(context: Context): NigerianUser {
            val storedUser = prefs(context).getString(key, null)?.let {
                Api.gson.fromJson(it, NigerianUser::class.java)
            }
            return storedUser ?: NigerianUser(fcmToken = FirebaseInstanceId.getInstance().token)
        }

        fun store(user: NigerianUser, context: Context) {
            // An unedited copy from load equals the stored one and is skipped; commit writes
            // synchronously.
            if (user != load(context)) {
                val updatedUser = user.copy(changeDate = Instant.now())
                prefs(context).edit().putString(key, Api.gson.toJson(updatedUser)).commit()
            }
        }

        fun sync(context: Context) {
            val user = load(context)
            if (user.shouldSync) {
                Api.lessons.syncUser(user.dto)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ dto ->
                            // An edit stored while the request was in flight is kept, with the
                            // server's id, and is sent by the next sync.
                            val stored = load(context)
                            // store stamps changeDate with the current time, so a sentDate one
                            // second later keeps shouldSync false. Stored at t, sentDate is t+1s
                            // and changeDate is t, so no resend follows.
                            NigerianUser.store(if (stored != user) stored.copy(id = dto.id) else user.copy(
                                    id = dto.id,
                                    state = dto.state,
                                    name = dto.name,
                                    schoolName = dto.schoolName,
                                    phoneNumber = dto.phoneNumber,
                                    trainerName = dto.trainerName,
                                    trainingId = dto.trainingId,
                                    trainingDate = dto.trainingDate,
                                    fcmToken = dto.fcmToken,
                                    sentDate = Instant.now().plusSeconds(1)
                            ), context)
                            Log.d("NUser", "Sync Success $dto")
                        }, { error ->
                            Log.d("NUser", "Sync Failed $error")
                        })
            }
        }

        // Every read and write of the profile goes through this one preference file.
        private fun prefs(context: Context) =
                context.getSharedPreferences("NigerianUserPrefs", Context.MODE_PRIVATE)
    }
}
