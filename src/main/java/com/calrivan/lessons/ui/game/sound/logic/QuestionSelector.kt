package com.calrivan.lessons.ui.game.sound.logic

import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion
import java.util.Random

/**
 * Descendants of this class take different strategies for presenting the sounds that have been less thoroughly learned.
 */
abstract class QuestionSelector {

    val questionListCache = mutableMapOf<Sound, List<BeeQuestion>>()
    val familiarityScoreCache = mutableMapOf<BeeQuestion, Int>()

    // Sounds up to and including the first one whose questions are not all familiar yet.
    var availableSounds: MutableList<Sound> = mutableSetOf<Sound>().apply {
        for (sound in SoundGroups.it.soundList) {
            add(sound)
            if (!familiarWithAllQuestions(sound)) break
        }
    }.toMutableList()

    /**
     * This function should take the sound and return the questions that could be associated with it.
     */
    abstract fun questionsForSound(sound: Sound): List<BeeQuestion>

    fun cachedQuestionsForSound(sound: Sound) = questionListCache.getOrPut(sound) { questionsForSound(sound) }

    private fun averageQuestionScore(sound: Sound) = cachedQuestionsForSound(sound)
        .map(::familiarityScore)
        .let { if (it.isEmpty()) 0.0 else it.average() }

    /**
     * Higher scores mean less familiar: an average under 200 counts as familiar, and a sound with
     * no questions averages 0.
     */
    private fun familiarWithAllQuestions(sound: Sound) = averageQuestionScore(sound) < 200

    fun getPossibleQuestions() = availableSounds.flatMap { cachedQuestionsForSound(it) }

    /**
     * This should be called when a question is answered. It invalidates the score cache for the given question. It also
     * recalculates the sets of sounds that could be used in the questions (grows one sound at a time until all sounds are
     * included).
     */
    fun invalidateCacheAndRecalculateAvailableGroups(question: BeeQuestion) {
        // Only this question's score is dropped; question lists stay cached.
        familiarityScoreCache.remove(question)
        if (availableSounds.all(::familiarWithAllQuestions)) {
            // At most one sound is added per call, and nothing once the list is exhausted.
            SoundGroups.it.soundList.getOrNull(availableSounds.size)?.let { availableSounds.add(it) }
        }
    }

    /**
     * Caches the score of the given question.
     */
    fun familiarityScore(question: BeeQuestion) = familiarityScoreCache.getOrPut(question, question::familiarityScore)

    /**
     * This returns the next question selected based off the selection ranges. Note that randomly choosing a number between
     * q1.range.start and q10.range.endExclusive will result in q1 n% of the time and q2 n% of the time etc.
     */
    fun selectNextQuestion() = Random().run {

        val range = questionSelectionRanges()
        // With every question mastered (all scores 0) the draw is even among them.
        if (range.last().range.endInclusive == 0) return@run range[nextInt(range.size)].question
        // nextInt is exclusive, so the result falls in 0 until the total of all scores.
        val number = nextInt(range.last().range.endInclusive)
        // Adjacent ranges share their endpoints, so firstOrNull picks the earlier question at a
        // boundary.
        range.firstOrNull { number in it.range } !!.question
    }

    /**
     * This takes all questions from available sounds and creates a set of ranges where each question has a range the size
     * of its familiarity score.
     */
    private fun questionSelectionRanges() = availableSounds
        .flatMap { questionsForSound(it) }
        .map { it to familiarityScore(it) }
        .sortedBy { it.second }
        .fold(mutableListOf<QuestionSelectionRange>()) { acc, (question, score) ->

            val lastEnd = acc.lastOrNull()?.range?.endInclusive ?: 0
            // Example: scores 3 then 5 give 0..3 and 3..8, so widths equal the scores.
            acc.add(QuestionSelectionRange(question, lastEnd..lastEnd + score))
            acc }

    fun getSoundProbabilityRangesString(): String {
        return availableSounds.joinToString("\n") { "G${it.sassoonString} ${averageQuestionScore(it)}" } + "\n" +
                questionSelectionRanges().joinToString("\n") { "${it.question.identifier}:  ${it.range.endInclusive - it.range.first}" }
    }
    fun getHighestSound() = availableSounds.size
}
