/*
 * Marks a synced object whose deletion depends on a list of conditions.
 */
package com.calrivan.uls.core.data.common

interface Deletable : SyncObjectI {

    val deleteConditions: List<DeleteCondition>

}
