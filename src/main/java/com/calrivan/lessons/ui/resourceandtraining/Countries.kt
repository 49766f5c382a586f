/*
 * Shared ResourceAndTrainingInput value that carries no data of its own.
 */
package com.calrivan.lessons.ui.resourceandtraining

object Countries : ResourceAndTrainingInput()
