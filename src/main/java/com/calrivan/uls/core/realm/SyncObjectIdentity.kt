package com.calrivan.uls.core.realm

class SyncObjectIdentity(val id:Int?, val creationId: String) {

    override fun equals(other: Any?): Boolean {
        // Two identities match when either the server id or the creationId is equal; two null ids
        // (records not yet synced) do not count as equal.
        val other = (other as? SyncObjectIdentity) ?: return false

        return ((id != null && other.id == id) || (other.creationId == creationId))
    }

    /**
     * Hashes only creationId; objects equal only by id may land in different hash buckets.
     */
    override fun hashCode(): Int = creationId.hashCode()
}
