package com.calrivan.lessons.services

import com.calrivan.lessons.data.models.sound.Alternatives
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.data.models.sound.SoundGroups

/**
 * Word audio on S3 grouped as the content is sold: each group's words are preloaded only while
 * its condition holds, the free part of each section first.
 */
enum class AssetGroup(private val words: () -> List<String>, private val condition: () -> Boolean) {

    /**
     * The word lists are built each time downloadKeys runs, not when the enum is created.
     * SoundGroups, Alternatives and TrickyWordGroup are read at that point.
     */
    FIRST_SOUND_GROUP({ soundGroupWords(SoundGroups.it.take(1)) }, AssetGroupCondition1),
    SOUND_GROUPS_2_TO_7({ soundGroupWords(SoundGroups.it.drop(1)) }, AssetGroupCondition3),
    /**
     * The first sound with alternatives is the demo and the rest make up ALTERNATIVES, so the two
     * groups never share a sound.
     */
    ALTERNATIVES_DEMO({ Alternatives.it.soundsWithAlternatives().take(1).flatMap { it.alternativeWords() } }, AssetGroupCondition4),
    ALTERNATIVES({ Alternatives.it.soundsWithAlternatives().drop(1).flatMap { it.alternativeWords() } }, AssetGroupCondition6),
    FIRST_TRICKY_WORD_GROUP({ trickyWords(TrickyWordGroup.groups.filter { it.number == 1 }) }, AssetGroupCondition8),
    TRICKY_WORDS({ trickyWords(TrickyWordGroup.groups.filter { it.number != 1 }) }, AssetGroupCondition10);

    /**
     * S3 keys of this group's words, duplicates dropped.
     */
    fun downloadKeys(): List<String> = words().distinct().map { keyForWord(it) }

    companion object {

        /**
         * For example "sat" is at "resources/word_sat.mp3".
         */
        fun keyForWord(word: String): String = "resources/word_$word.mp3"

        /**
         * The groups whose condition holds now, in declaration order.
         */
        fun downloadGroups(): List<AssetGroup> = values().filter { it.condition() }

        private fun soundGroupWords(groups: List<Sound.SoundGroup>): List<String> = groups.flatMap { it.words() }

        /**
         * Only the word text of each tricky word is kept.
         */
        private fun trickyWords(groups: List<TrickyWordGroup>): List<String> = groups.flatMap { group -> group.words.map { it.word } }
    }
}
