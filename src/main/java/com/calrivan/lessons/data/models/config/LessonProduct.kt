/*
 * Lists the lesson products with their store IDs. A bundle names the products it contains in
 * parentProducts, and fromProductID maps a store ID back to its entry.
 */
package com.calrivan.lessons.data.models.config

/**
 * Each parent must be declared above the entry that lists it, because entries are created in
 * declaration order.
 */
enum class LessonProduct(val productID: String, val parentProducts: List<LessonProduct> = listOf()) {
    SOUNDING("com.calrivan.jollyphonicslessons.sounding"),
    ALTERNATIVES("com.calrivan.jollyphonicslessons.alternatives"),
    TRICKY_WORDS("com.calrivan.jollyphonicslessons.trickywords"),
    DICTATION("com.calrivan.jollyphonicslessons.writing"),
    GROUPS_2_TO_7("com.calrivan.jollyphonicslessons.groups2to7", listOf(SOUNDING,DICTATION)),
    COMPLETE_PACK("com.calrivan.jollyphonicslessons.completelessonspack", listOf(GROUPS_2_TO_7, TRICKY_WORDS, ALTERNATIVES, DICTATION, SOUNDING)),
    GAMES("com.calrivan.jollyphonicslessons.gamespack"),
    TESTS("com.calrivan.jollyphonicslessons.assessmentpack"),

    ALTERNATIVES_AND_TRICKY_WORDS("alternatives_and_tricky_words");

    companion object {
        /**
         * An unknown ID throws NullPointerException from the !! instead of returning null.
         */
        fun fromProductID(productID: String) : LessonProduct {
            return values().firstOrNull { productID == it.productID }!!
        }
    }
}
