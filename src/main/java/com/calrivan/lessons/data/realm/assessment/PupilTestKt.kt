@file:JvmName("PupilTestKt")

package com.calrivan.lessons.data.realm.assessment

import kotlin.math.roundToInt

/**
 * An empty list gives 0; scores 3 and 4 average 3.5, which rounds to 4.
 */
fun getAverageScore(tests: List<PupilTest>) =
        if(tests.isEmpty()) 0 else
            tests.map { it.score }.average().roundToInt()
