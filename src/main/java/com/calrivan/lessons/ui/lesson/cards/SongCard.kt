package com.calrivan.lessons.ui.lesson.cards

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.calrivan.lessons.analytics.AnalyticsEvent
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.analytics.UsageAnalytics
import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder
import kotlin.reflect.KClass

/**
 * Card for presenting a lesson song
 */
class SongCard(val sound: Sound) : LessonCardFactory<SongCard.Holder>(Holder::class) {

    override val holderClass: KClass<Holder> = Holder::class

    override val lessonComponent = Lesson.Component.SONG

    override fun createHolder(view: ViewGroup) = Holder(view)

    override val layoutId: Int = R.layout.card_song

    /**
     * Distinct view type so the recycler never hands this card a holder of another layout.
     */
    override val itemViewType: Int = 5486325

    class Holder(val view: View) : CardHolder(view) {
        val textView: TextView = view.findViewById(R.id.textView)
        val button: Button = view.findViewById(R.id.action_button)
        val seekBar: SeekBar = view.findViewById(R.id.seekBar)

        /**
         * Update the displayed button text based on whether the song is playing or not
         *
         * @param isPlaying Whether or not the song is currently playing
         */
        fun updateButtonText(isPlaying: Boolean) {
            if (isPlaying) {
                button.text = "Pause Song"
            } else {
                button.text = "Play Song"
            }
            button.visibility = View.VISIBLE
        }

        /**
         * Prepare and display the provided seekbar based on the provided media player
         *
         * @param mediaPlayer The media player to act on
         * @param runnable The runnable used to handle updating the seek bar ui
         */
        fun setupSeekbar(mediaPlayer: MediaPlayer, runnable: Runnable) {
            // Duration and progress share milliseconds, so seekTo can take the bar's progress
            // value directly.
            seekBar.max = mediaPlayer.duration

            // Start displayed seekbar at zero
            seekBar.progress = 0

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Whether the song played when the drag began, and so plays on after it.
                var wasPlaying = false

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Ignores programmatic updates from the polling runnable, which would
                    // otherwise seek on every tick.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Pause while the user drags the seekbar
                    wasPlaying = mediaPlayer.isPlaying
                    if (wasPlaying) {
                        mediaPlayer.pause()
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // A song paused before the drag stays paused.
                    if (!wasPlaying) return
                    // Resume playback and seekbar updates
                    mediaPlayer.start()
                    // Restarts polling, which had stopped when the drag paused playback.
                    runnable.run()
                }
            })

        }
    }

    override fun Holder.loadContent() { val holder = this
        val handler = Handler()
        // Placeholder so the lambda below can refer to the variable holding itself when it
        // schedules its next run.
        var runnable = Runnable {}
        runnable = Runnable {
            if (mediaPlayer != null) {
                holder.seekBar.progress = mediaPlayer!!.currentPosition
                holder.updateButtonText(mediaPlayer!!.isPlaying)
                if (mediaPlayer!!.isPlaying) {
                    // Re-posts itself every 200 ms only while playing, so pausing or finishing
                    // ends the polling loop without any explicit removal from the handler.
                    handler.postDelayed(runnable, 200)
                }
            } else {
                holder.updateButtonText(false)
            }
        }
        holder.updateButtonText(false)
        // A recycled holder's seekbar still shows and drives the player of its last bind, which
        // the adapter released before this load; it waits for this card's player instead.
        holder.seekBar.setOnSeekBarChangeListener(null)
        holder.seekBar.progress = 0
        // Throws if the sound has no content, so song cards need sounds with content.
        holder.textView.text = sound.content!!.song

        holder.button.setOnClickListener {
            // Track interaction with this song
            EvaluationAnalytics.songPlayed(sound)

            val context = holder.context

            // Track song playing
            UsageAnalytics.sendEvent(AnalyticsEvent.SONG_PLAYED, sound = sound, context = context)

            // Setup if necessary
            if (mediaPlayer == null) {
                // Created lazily on the first tap, so cards that are never played never allocate a
                // player.
                setupMediaPlayer(context, holder, runnable)
            }

            // Toggle pause state (a song that cannot be prepared has no player)
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            } else {
                mediaPlayer?.start()
                // Kicks off the seekbar polling loop, which stops by itself once playback pauses.
                runnable.run()
            }

            // Update the display accordingly
            holder.updateButtonText(mediaPlayer?.isPlaying == true)
        }
    }

    var mediaPlayer: MediaPlayer? = null

    /**
     * Stops the song when the lesson screen is left or its cards are rebuilt.
     */
    override fun cleanupCurrentContent() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun setupMediaPlayer(context: Context, holder: Holder, runnable: Runnable) {
        // Start up a new instance
        mediaPlayer = MediaPlayer.create(context, sound.songResourceID(context))

        // Cleanup when the song has completed
        mediaPlayer?.setOnCompletionListener {
            // Release the finished player and prepare a fresh one immediately
            mediaPlayer?.release()
            // Cleared before recreating so the runnable shows "Play Song" rather than reading a
            // released player.
            mediaPlayer = null
            // The fresh player replaces the old one and resets the seekbar max and progress to
            // zero, so the next tap replays from the start.
            setupMediaPlayer(context, holder, runnable)
        }

        // Display and wire up the seekbar
        holder.setupSeekbar(mediaPlayer ?: return, runnable)
    }
}
