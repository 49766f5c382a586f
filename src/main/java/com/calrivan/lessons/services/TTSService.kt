/*
 * Starts one English text-to-speech engine and speaks words with it; speak does nothing until the
 * init callback from createEngine has succeeded and the language was accepted.
 */
package com.calrivan.lessons.services

import android.content.Context
import android.speech.tts.TextToSpeech
import android.util.Log
import java.util.Locale

object TTSService {

    private var ttsEngine: TextToSpeech? = null

    fun createEngine(context: Context) {
        var tempEngine: TextToSpeech? = null
        // tempEngine is declared first so the callback can reach the engine being built; ttsEngine
        // is set only when init and language both succeed.
        tempEngine = TextToSpeech(context, TextToSpeech.OnInitListener { status ->
            if (status == TextToSpeech.SUCCESS) {
                tempEngine?.setSpeechRate(0.7f)
                val language = tempEngine?.setLanguage(Locale.ENGLISH)
                if (language != TextToSpeech.LANG_MISSING_DATA && language != TextToSpeech.LANG_NOT_SUPPORTED) {
                    ttsEngine = tempEngine
                } else {
                    Log.e("TTS", "This Language is not supported")
                }

            }
        })
    }

    fun speak(text: String) {
        ttsEngine?.speak(text, TextToSpeech.QUEUE_FLUSH, null)
    }
}
