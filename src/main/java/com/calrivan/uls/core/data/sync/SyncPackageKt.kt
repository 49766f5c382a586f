@file:JvmName("SyncPackageKt")

package com.calrivan.uls.core.data.sync

/**
 * All four lists are set to empty explicitly, matching the constructor defaults.
 */
fun emptySyncPackage() = SyncPackage(
    create = emptyList(),
    update = emptyList(),
    delete = emptyList(),
    present = emptyList()
)

/**
 * Parameters are non-null lists, so a package built here never carries null fields, unlike the
 * nullable constructor.
 */
fun defaultEmptySyncPackage(
    create: List<Map<String, Any>> = emptyList(),
    update: List<Map<String, Any>> = emptyList(),
    delete: List<Int> = emptyList(),
    present: List<PresentLocalObject> = emptyList()
) = SyncPackage(
    create = create,
    update = update,
    delete = delete,
    present = present,
)
