/*
 * Once the S3 content manager is created, builds every content model on an IO thread and stores
 * each in its shared static field. The single result is cached and fanned out to two subscribers.
 * One posts a ModelUpdateNotification on the main thread. The other downloads asset files and
 * refreshes the JSON assets on IO.
 */
package com.calrivan.lessons.data.models

import android.content.Context
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.calrivan.lessons.data.models.config.AdvertCountries
import com.calrivan.lessons.data.models.sound.Alternatives
import com.calrivan.lessons.data.models.sound.SoundContents
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.data.models.words.Words
import com.calrivan.lessons.services.AssetDownload
import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.lessons.services.Messi
import com.calrivan.lessons.services.S3Manager
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object ModelInitialization {

    fun createModels(context: Context): Observable<JSONAssetUpdate.DataPack> {

        // Calling this starts the work at once, because both subscriptions below are made before
        // the method returns.
        return S3Manager.createContentManager()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map {
                    // The value from createContentManager is not used, so that step only decides
                    // when parsing begins.
                    JSONAssetUpdate.DataPack(
                            Alternatives.create(context),
                            SoundGroups.create(context),
                            SoundContents.create(context),
                            TrickyWordGroup.create(context),
                            Words.create(context),
                            AdvertCountries.create(context),
                            LessonActivities.create(context)
                    )
                }
                .map {

                    // The statics are set here, before either subscriber runs, so listeners to the
                    // update notification read the new models.
                    Alternatives.alternatives = it.alternatives
                    SoundGroups.soundGroups = it.soundGroups
                    SoundContents.contents = it.contents
                    TrickyWordGroup.groups = it.trickyWords
                    Words.words = it.words
                    LessonActivities.lessonActivities = it.lessonActivities
                    AdvertCountries.advertCountries = it.advertCountries

                    it
                }
                .cache()
                .share().let { dataOb ->
                    dataOb.observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ data ->

                                Messi.bus.post(JSONAssetUpdate.ModelUpdateNotification())

                            }, { error -> Log.e("ModelCreation", "Error Initialising models " + error) }
                            )

                    // Downloads and updates start only after the models exist, and run on IO so
                    // they never block the main thread.
                    dataOb.observeOn(Schedulers.io())
                            .subscribe({ data ->
                                AssetDownload.downloadAllFiles(context)
                                JSONAssetUpdate.updateAll(context)

                            }, { error ->
                                Log.e("ModelCreation", "Error Initialising models " + error)
                                // Only this subscriber reports to Crashlytics. The main-thread one
                                // only logs, so one failure is logged twice.
                                Crashlytics.logException(error)
                            })

                    // cache() replays the one DataPack, so subscribing to the returned observable
                    // does not rerun the S3 or parsing steps.
                    return dataOb
                }
    }
}
