/*
 * Runs the registered incremental migrations in origin-version order, skipping each one that
 * reports it has already been applied, and installs that migration into Realm's default
 * configuration. The schema version passed to Realm is the highest destination version among the
 * migrations.
 */
package com.calrivan.uls.core.realm

import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration

data class CascadeMigration(val migrations: List<IncrementalMigration> = allMigrations) : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        for (migration in migrations)
            // Realm's oldVersion and newVersion are not consulted, so each migration's
            // hasBeenApplied check alone decides whether it runs.
            if (!migration.hasBeenApplied(realm)) migration.migrate(realm)
    }

    companion object {
        val allMigrations: List<IncrementalMigration> = listOf<IncrementalMigration>()
                .sortedBy { it.originVersion }

        /**
         * If no migrations are registered, maxOrNull returns null and the version falls back to 0.
         */
        val modelVersion: Long = allMigrations
                .map { it.destinationVersion }
                .maxOrNull() ?: 0L

        /**
         * Applies the given migration (if necessary), to the default realm
         * configuration.
         */
        fun migrateRealm(migration: CascadeMigration) {
            val config = RealmConfiguration.Builder()
                    .schemaVersion(modelVersion)
                    .migration(migration)
                    .modules(Realm.getDefaultModule())
                    .build()
            Realm.setDefaultConfiguration(config)
        }
    }

}
