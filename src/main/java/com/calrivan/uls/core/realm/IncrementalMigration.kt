package com.calrivan.uls.core.realm

import io.realm.DynamicRealm

/**
 * Represents one incremental change to the model. Should only move between version
 * numbers by 1, ever.
 */
interface IncrementalMigration {
    /**
     * Each step should move exactly one version, so origin is always destination minus one.
     */
    val destinationVersion: Long
    val originVersion: Long
        get() = destinationVersion - 1

    /**
     * Check if the incremental change has, in fact, been applied. Note that
     * if one of your migrations is a complete rewrite of your model, you can
     * just check that the model version is the same as your destinationVersion,
     * and, in doing so, always assume the model has its latest value.
     */
    fun hasBeenApplied(realm: DynamicRealm): Boolean
    /**
     * Called only when hasBeenApplied returned false for the same realm.
     */
    fun migrate(realm: DynamicRealm)
}
