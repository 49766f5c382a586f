package com.calrivan.lessons.services

import android.content.Context
import android.util.Log
import com.amazonaws.mobile.content.ContentDownloadPolicy
import com.amazonaws.mobile.content.ContentItem
import com.calrivan.lessons.data.models.LessonActivities
import com.calrivan.lessons.data.models.config.AdvertCountries
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.data.models.sound.Alternatives
import com.calrivan.lessons.data.models.sound.SoundContents
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.data.models.words.Words
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.util.FileUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Helper class used to fetch json and then merge it together in a single data pack
 */
object JSONAssetUpdate {
    val TAG = JSONAssetUpdate::class.java.simpleName

    /**
     * update all the json content from the s3 services, then rebuild the
     * models and post a notification once the content is avaliable
     */
    fun updateAll(context: Context) {
        // One download per File entry, each run on the io scheduler so the fetches proceed in
        // parallel.
        val observables: List<Observable<ContentItem>> = File.values()
                .map { S3DownloadOperation(it.s3Key, ContentDownloadPolicy.DOWNLOAD_IF_NEWER_EXIST) }
                .map { Observable.create(it).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()) }
                // A file the store lacks keeps the copy in use (cached or bundled) instead of dropping every update.
                .map { it.onErrorReturn { null } }
        // zip waits for every download to emit (or fail) before building the pack. The zip
        // function ignores the emitted items and rebuilds every model from disk via create.
        Observable.zip(observables, {
            DataPack(
                    Alternatives.create(context),
                    SoundGroups.create(context),
                    SoundContents.create(context),
                    TrickyWordGroup.create(context),
                    Words.create(context),
                    AdvertCountries.create(context),
                    LessonActivities.create(context)
            )
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The setters run on the main thread, so readers on that thread never
                            // see a half-updated set of models.
                            Alternatives.alternatives = it.alternatives
                            SoundGroups.soundGroups = it.soundGroups
                            SoundContents.contents = it.contents
                            TrickyWordGroup.groups = it.trickyWords
                            Words.words = it.words
                            AdvertCountries.advertCountries = it.advertCountries
                            LessonActivities.lessonActivities = it.lessonActivities
                            // Config is reloaded after the models are set, and the notification is
                            // posted last so listeners observe the complete new state.
                            Config.reloadConfig(context)
                            Messi.bus.post(ModelUpdateNotification())
                        },
                        {
                            // On failure the previously loaded models stay in place and no
                            // notification is posted.
                            Log.e(TAG, "Error retrieveing json $it")
                        }
                )
    }

    /**
     * Holds every freshly parsed model so they can be built off the main thread and swapped in
     * together.
     */
    class DataPack(
            val alternatives: Alternatives,
            val soundGroups: SoundGroups,
            val contents: SoundContents,
            val trickyWords: List<TrickyWordGroup>,
            val words: Words,
            val advertCountries: AdvertCountries,
            val lessonActivities: LessonActivities
    )

    /**
     * Posted on Messi.bus once all models have been replaced.
     */
    class ModelUpdateNotification

    /**
     * fileID is the bundled raw resource used as the fallback; fileName only feeds s3Key.
     */
    enum class File(val fileID: Int, fileName: String) {
        ALTERNATIVES(R.raw.json_alternatives, "json_alternatives.json"),
        SOUND_GROUPS(R.raw.json_sound_groups, "json_sound_groups.json"),
        SOUND_CONTENT(R.raw.json_sound_content, "json_sound_content.json"),
        WORD_BLENDING(R.raw.json_word_blending, "json_word_blending.json"),
        TRICKY_WORDS(R.raw.json_tricky_words, "json_tricky_words.json"),
        COUNTRY_CONFIGURATION(R.raw.json_country_configuration, "json_country_configuration.json"),
        ADVERTS(R.raw.json_adverts, "json_adverts.json"),
        LESSON_ACTIVITIES(R.raw.json_lesson_activities, "json_lesson_activities.json");

        /**
         * For example, ALTERNATIVES maps to the key "json/json_alternatives.json".
         */
        val s3Key: String = "json/" + fileName

        fun load(context: Context): String {
            // If there is the file in cache than use that, otherwise load from raw
            S3Manager.availableFiles[s3Key]?.let {
                // A cached entry whose file cannot be read throws here rather than falling back to
                // the raw resource.
                return FileUtils.readFile(it.file)!!
            }
            return FileUtils.readStringRawFile(fileID, context)
        }
    }
}
