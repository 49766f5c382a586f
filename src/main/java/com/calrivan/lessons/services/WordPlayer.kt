/*
 * Plays a word's recorded audio fetched through a download operation, falling back to
 * text-to-speech when the fetch fails or takes over one second. cacheWord and play both run the
 * fetch on the io scheduler and deliver results on the main thread, but cacheWord only logs the
 * outcome. Each started MediaPlayer stays in globalPlayers until its playback completes.
 */
package com.calrivan.lessons.services

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.amazonaws.mobile.content.ContentItem
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object WordPlayer {

    val globalPlayers: MutableList<MediaPlayer> = mutableListOf()

    fun cacheWord(word: String) {
        val key = AssetGroup.keyForWord(word)

        val obs = Observable.create<ContentItem>(S3DownloadOperation(key))
                .timeout(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        obs.subscribe({ _ ->
            Log.i("Wordplayer", "cache success $word")
        }, { e ->
            Log.i("Wordplayer", "cache failure $word $e")
        })

    }

    fun play(word: String, context: Context) {
        val key = AssetGroup.keyForWord(word)
        val obs = Observable.create<ContentItem>(S3DownloadOperation(key))
                .timeout(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // Any error, including the one-second timeout, falls back to TTS, which stays silent if
        // TTSService has no engine.
        obs.subscribe({ item ->
            playWordFromContentItem(item, context)
            Answers.getInstance().logCustom(CustomEvent("Word Played Recorded"))
        }, { _ ->
            playFromTTS(word)
            Answers.getInstance().logCustom(CustomEvent("Word Played TTS"))
        })
    }

    private fun playWordFromContentItem(contentItem: ContentItem, context: Context) {
        val mediaPlayer = MediaPlayer.create(context, Uri.fromFile(contentItem.file))
        mediaPlayer.start()
        // The list keeps a reference until playback completes; the listener then releases the
        // player and removes it, so each player is released once.
        globalPlayers.add(mediaPlayer)
        mediaPlayer.setOnCompletionListener {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.stop()
            mediaPlayer.reset()
            mediaPlayer.release()
            globalPlayers.remove(mediaPlayer)
        }

    }

    private fun playFromTTS(word: String) {
        TTSService.speak(word)
    }
}
