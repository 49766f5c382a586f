/*
 * Defines a fixed set of four sync states as an enum.
 */
package com.calrivan.uls.core.realm

enum class SyncStatus {
    UPDATED,

    DELETED,

    UNCHANGED,

    CREATED;
}
