/*
 * Bundles create, update and delete payloads plus present-object markers, with helpers to merge
 * packages and build empty ones. Every list is nullable, so merging treats a null list as empty.
 */
package com.calrivan.uls.core.data.sync

data class SyncPackage(
    val create: List<Map<String, Any>>? = emptyList(),
    val update: List<Map<String, Any>>? = emptyList(),
    val delete: List<Int>? = emptyList(),
    val present: List<PresentLocalObject>? = emptyList(),
) {
    /**
     * Concatenates each list with this package's items first and keeps duplicates; for example, 2
     * creates plus 3 creates gives 5, and null plus 1 gives 1.
     */
    fun combine(other: SyncPackage): SyncPackage {
        return SyncPackage(
            create = (this.create ?: emptyList()) + (other.create ?: emptyList()),
            update = (this.update ?: emptyList()) + (other.update ?: emptyList()),
            delete = (this.delete ?: emptyList()) + (other.delete ?: emptyList()),
            present = (this.present ?: emptyList()) + (other.present ?: emptyList()),
        )
    }
}

fun emptySyncPackage() = SyncPackage(
    create = emptyList(),
    update = emptyList(),
    delete = emptyList(),
    present = emptyList()
)

/**
 * The parameters here are non-null, so the result never holds null lists, unlike the constructor.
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
