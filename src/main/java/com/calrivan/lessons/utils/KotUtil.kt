/*
 * Returns a shuffled copy of a list and leaves the receiver unchanged.
 */
package com.calrivan.lessons.utils

import java.util.LinkedList
import java.util.Random

public fun <T> List<T>.shuffle(): List<T> {
    var newList = LinkedList(this)
    val rand = Random()
    for(i in 0..newList.size - 1) {
        // Each position i is swapped with a random position anywhere in the list, which may be i
        // itself.
        val swap = rand.nextInt(newList.size)
        val temp = newList[i]
        newList[i] = newList[swap]
        newList[swap] = temp
    }

    return newList
}
