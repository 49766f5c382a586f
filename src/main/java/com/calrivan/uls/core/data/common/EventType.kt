/*
 * Enumerates the eight kinds of app activity that can be recorded as events.
 */
package com.calrivan.uls.core.data.common

enum class EventType {
    APP_OPENED,
    PARTNER_LIST_VIEWED,
    PARTNER_VIEWED,
    PARTNER_CONTACTED,
    GAME_FINISHED,
    TEST_FINISHED,
    LESSON_VIEWED,
    IAP_FINISHED
}
