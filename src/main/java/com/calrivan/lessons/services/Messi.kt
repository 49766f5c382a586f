package com.calrivan.lessons.services

import com.calrivan.lessons.data.models.Lesson
import com.squareup.otto.Bus

/**
 * Holds the app wide event bus
 */
object Messi {
    /**
     * Single bus shared by the whole app; posting and registering go through this instance.
     */
    public val bus = Bus()

    class SoundResourceScrolled(val component: Lesson.Component)

    class ProductPurchased
}
