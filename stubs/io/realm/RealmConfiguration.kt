// Stand-in for Realm's RealmConfiguration (io.realm), because Realm cannot run on the JVM here.
// The in-memory store is created fresh in each process, so the schema version, migration and
// delete-if-migration-needed settings are recorded but never needed.
package io.realm

class RealmConfiguration private constructor(
    val schemaVersion: Long,
    val migration: RealmMigration?,
    val deleteRealmIfMigrationNeeded: Boolean,
    val modules: List<Any>
) {
    class Builder {
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null
        private var deleteRealmIfMigrationNeeded = false
        private var modules: List<Any> = listOf(Realm.getDefaultModule())

        /**
         * A negative version is accepted here; Realm's builder throws IllegalArgumentException.
         */
        fun schemaVersion(schemaVersion: Long) = apply { this.schemaVersion = schemaVersion }

        fun migration(migration: RealmMigration) = apply { this.migration = migration }

        fun deleteRealmIfMigrationNeeded() = apply { deleteRealmIfMigrationNeeded = true }

        fun modules(baseModule: Any, vararg additionalModules: Any) = apply { modules = listOf(baseModule) + additionalModules }

        fun build() = RealmConfiguration(schemaVersion, migration, deleteRealmIfMigrationNeeded, modules)
    }
}
