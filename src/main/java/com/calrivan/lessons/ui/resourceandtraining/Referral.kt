/*
 * A Referral is one resource-and-training input, identified only by its id string.
 */
package com.calrivan.lessons.ui.resourceandtraining

data class Referral(val id: String) : ResourceAndTrainingInput()
