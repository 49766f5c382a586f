/*
 * Selects which partner lists PartnerListFragment shows: trainers, distributors, or both sections.
 */
package com.calrivan.lessons.ui.resourceandtraining

enum class PartnerType {
    TRAINERS,
    DISTRIBUTORS,
    BOTH
}
