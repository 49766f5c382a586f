package com.calrivan.lessons.ui.lesson.wordbank

import android.content.Context
import android.media.MediaPlayer

import com.amazonaws.mobile.content.ContentItem
import com.calrivan.lessons.data.models.words.Word
import com.calrivan.lessons.data.models.words.WordSound
import com.calrivan.lessons.services.AssetGroup
import com.calrivan.lessons.services.S3DownloadOperation
import com.calrivan.lessons.services.WordPlayer

import rx.Observable

class WordSoundPlayer(private val context: Context,
                      var soundPlayingCallback: (soundPlayed: WordSound) -> Unit = {},
                      var completionCallback: () -> Unit = { }
) {

    /** Player variables */
    var mediaPlayer: MediaPlayer? = null
    private var word: Word? = null
    private var audioFetchObservable: Observable<ContentItem>? = null
    internal var soundsToPlay: ArrayList<WordSound> = arrayListOf()

    fun playWordSounds(word: Word) {
        // A tap while the word still plays starts it over, so the sound playing now stops.
        mediaPlayer?.release()

        // Preload the word audio so that it is ready for play at completion playback
        audioFetchObservable = Observable.create(
            S3DownloadOperation(
                path = AssetGroup.keyForWord(word.wordString)
            )).cache().share()

        // Subscribing starts the download now, and cache keeps the result for later. Download
        // errors are ignored here.
        audioFetchObservable!!.subscribe({ }, { })

        this.word = word
        soundsToPlay = arrayListOf()
        // Sounds with no audio are never queued, so they are not highlighted during playback.
        word.wordSounds.forEach { if (it.sound != null) { soundsToPlay.add(it) } }
        this.playNextSound()
    }

    fun playSound(wordSound: WordSound) {
        val audioResourceID = wordSound.sound?.audioResourceID(this.context)

        // With no audio resource the sound is only highlighted, nothing starts playing and the
        // next sound follows at once.
        if (audioResourceID == null || audioResourceID == 0) {
            this.soundPlayingCallback(wordSound)
            this.playNextSound()
        } else {
            this.mediaPlayer = MediaPlayer.create(context, audioResourceID)
            // A sound that cannot be prepared is skipped.
            val player = this.mediaPlayer ?: return this.playNextSound()

            // The next sound is started before this player is released.
            player.setOnCompletionListener {
                this.playNextSound()
                player.release()
            }

            player.setOnErrorListener { mediaPlayer, i, i2 ->
                this.completionCallback()
                player.release()
                true
            }

            player.start()
            this.soundPlayingCallback(wordSound)
        }
    }

    private fun playNextSound() {
        if (soundsToPlay.size > 0) {
            // The head is removed before it is played. Its completion listener runs later and then
            // takes the new head.
            playSound(soundsToPlay.removeAt(0))

        } else {
            this.completionCallback()
            // When the queue is empty the whole word plays. This needs word to have been set by
            // playWordSounds.
            WordPlayer.play(this.word!!.wordString, this.context)
        }
    }
}
