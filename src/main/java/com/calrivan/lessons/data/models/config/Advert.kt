/*
 * Holds the display text, image name and button label for one advert.
 */
package com.calrivan.lessons.data.models.config

class Advert(
        val key: String,
        val title: String,
        val description: String,
        val imageName: String,
        val buttonTitle: String
)
