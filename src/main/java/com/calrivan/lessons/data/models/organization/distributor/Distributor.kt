/*
 * Realm-persisted record of one distributor: a required name plus optional web, email, location
 * and phone fields that stay null when unknown.
 */
package com.calrivan.lessons.data.models.organization.distributor

import io.realm.RealmObject

/**
 * Describes a specific Distributor.
 */
open class Distributor : RealmObject() {
    lateinit var name: String
    var website: String? = null
    var email: String? = null
    var email2: String? = null
    var country: String? = null
    var town: String? = null
    var mobile: String? = null
    var phone: String? = null
}
