/*
 * Counts usage of each sound and blended word in one package, loaded from shared preferences as
 * JSON on first access and saved whole after each change. Every event method passes its update to
 * writeToPrefs, which applies it in a background coroutine under the package's lock. context must
 * be set before the first event, since the preferences and the package are built lazily from it.
 */
package com.calrivan.lessons.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.uls.core.data.api.Api
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.threeten.bp.LocalDate

@SuppressLint("StaticFieldLeak")
object EvaluationAnalytics {
    lateinit var context: Context

    val sharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(EvaluationAnalytics::class.java.simpleName, Context.MODE_PRIVATE)
    }

    /**
     * A missing or blank stored string gives an empty package rather than a parse attempt.
     */
    val soundsAndWords: AnalyticsPackage by lazy {
        sharedPrefs.getString(AnalyticsPackage::class.java.simpleName, "")
            ?.takeIf { it.isNotBlank() }
            ?.let { gson.fromJson(it, AnalyticsPackage::class.java) }
            ?: AnalyticsPackage()
    }

    val gson: Gson get() = Api.gson

    // Applies the change in the background, then persists the whole package as JSON
    fun writeToPrefs(run: (AnalyticsPackage) -> Unit) {
        // Each change runs in its own coroutine, so their order is not guaranteed; they take turns
        // on the package, so none is lost and the last one stored holds them all.
        GlobalScope.async {
            synchronized(soundsAndWords) {
                run(soundsAndWords)
                sharedPrefs.edit().putString(AnalyticsPackage::class.java.simpleName, gson.toJson(soundsAndWords)).apply()
            }
        }
    }

    fun Sound.updateUsage(update: (SoundUsage) -> Unit) = writeToPrefs { update(getSoundUsage(this)) }

    /**
     * The first lookup of a sound id stores an all-zero entry, so increments always have a record
     * to change.
     */
    fun getSoundUsage(sound: Sound) = soundsAndWords.soundUsage.getOrPut(sound.id) { SoundUsage(sound.id, 0, 0, 0, 0, 0, 0, 0) }

    fun getBlendingUsage(word: String) = soundsAndWords.blendingUsage.getOrPut(word) { BlendingUsage(word, 0) }

    fun soundOpened(sound: Sound) = sound.updateUsage { it.numOpens++ }

    fun soundClosed(sound: Sound, duration: Int) = sound.updateUsage {
        it.secondsInLesson += duration
        // Each close adds to the running total and also records a dated session.
        it.sessions.add(LessonSession(LocalDate.now(), duration))
    }

    fun audioPlayed(sound: Sound) = sound.updateUsage { it.audioPlays++ }

    fun songPlayed(sound: Sound) = sound.updateUsage { it.songPlays++ }

    fun formationPlayed(sound: Sound) = sound.updateUsage { it.formationPlays++ }

    fun soundingTapped(sound: Sound) = sound.updateUsage { it.soundingPlays++ }

    /**
     * With a null sound, only the word's counter rises.
     */
    fun blendingPlayed(sound: Sound?, word: String) = writeToPrefs {
        sound?.let { getSoundUsage(it).blendingPlays++ }
        getBlendingUsage(word).apply { plays++ }
    }
}
