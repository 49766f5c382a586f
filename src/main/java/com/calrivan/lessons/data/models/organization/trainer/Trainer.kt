/*
 * Realm-persisted, Serializable trainer record whose name, image URL and HTML must be set before
 * they are read, while the contact, country and travel fields may stay null.
 */
package com.calrivan.lessons.data.models.organization.trainer

import io.realm.RealmObject
import java.io.Serializable

/**
 * Describes a specific Trainer.
 */
open class Trainer : RealmObject(), Serializable {
    lateinit var name: String
    lateinit var imageUrl: String
    lateinit var html: String
    var websiteUrl: String? = null
    var email: String? = null
    var email2: String? = null
    var country: String? = null
    var travelInfo: String? = null
    var phoneNumber: String? = null
}
