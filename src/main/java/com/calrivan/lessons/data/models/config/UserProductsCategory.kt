package com.calrivan.lessons.data.models.config

/**
 * What a user gets without buying, by the lower-cased network country code.
 */
enum class UserProductsCategory(val freeProducts: List<LessonProduct>) {
    /**
     * A country listed in paid_countries, or no known country: every product is bought.
     */
    PAID(listOf()),

    /**
     * Any other country: the lesson packs are free; games and tests are still bought.
     */
    FREE(listOf(LessonProduct.COMPLETE_PACK, LessonProduct.ALTERNATIVES_AND_TRICKY_WORDS));

    companion object {
        fun userCategory(countryCode: String?, countryConfig: CountryConfig): UserProductsCategory {
            // The code is matched as given, so it has to be lower-cased like the paidCountries
            // entries. A null code counts as paid.
            if (countryCode == null || countryConfig.paidCountries.contains(countryCode)) {
                return PAID
            }
            return FREE
        }
    }
}
