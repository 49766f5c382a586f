package com.calrivan.uls.core.data.common

/**
 *  Represents an synchable object with a String idString
 */
interface SyncObjectI {

    /**
     * Defaults to null, so idString is also null unless an implementation overrides id or
     * idString.
     */
    val id: Int?
        get() = null
    val idString: String?
        get() = this.id?.toString()

    /**
     * Changes that need synchronisation
     */
    val syncNeeded: Boolean
        get() = false
}
