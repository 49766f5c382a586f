package com.calrivan.lessons.analytics

/**
 * Events of the sales flow, tracked through SalesAnalytics under a name per service.
 */
enum class SalesEvent {

    /**
     * Both tracked names are built from the constant's name, so renaming a constant renames its
     * event in Mixpanel and in Firebase.
     */
    WEB_PAGE_LOADED,
    LOAD_WEB_STORE,

    VIEWS_PROMO_FULLSCREEN,
    VIEWS_PROMO_CARD,
    VIEW_PRODUCT,

    SELECTS_MATERIALS,
    SELECTS_TRAINING,
    SELECTS_FOCUS_STATE,
    SELECTS_OTHER_STATE,

    SELECTS_AGENT_ENQUIRY,
    SELECTS_CUSTOMER_ENQUIRY,
    SENDS_AGENT_ENQUIRY,
    SENDS_CUSTOMER_ENQUIRY,

    CALLS_AGENT;

    /**
     * SELECTS_FOCUS_STATE becomes "Selects focus state".
     */
    fun mixpanelName(): String = name.replace("_", " ").toLowerCase().capitalize()

    /**
     * SELECTS_FOCUS_STATE becomes "selects_focus_state" (Firebase takes letters, digits and
     * underscores only).
     */
    fun firebaseName(): String = name.toLowerCase()

    /**
     * The analytics key is always sent under the single property "variant".
     */
    companion object {
        /**
         * Properties naming which variant of a promotion or prompt was shown, by its analytics key.
         */
        fun varient(analyticsKey: String): Map<String, String> = mapOf("variant" to analyticsKey)
    }
}
