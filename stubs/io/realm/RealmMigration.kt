// Stand-in for Realm's migration types (io.realm: RealmMigration, DynamicRealm, RealmSchema, RealmObjectSchema),
// because Realm cannot run on the JVM here. The in-memory store starts empty in every process, so it is always
// created at the configured schema version and a migration is never run by it.
package io.realm

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

/** A realm seen through its schema by class and field names, as handed to a migration. */
class DynamicRealm internal constructor(val schema: RealmSchema)

class RealmSchema internal constructor(private val classes: Map<String, RealmObjectSchema>) {
    /** The schema of the class with this simple name, or null when the realm has no such class. */
    fun get(className: String): RealmObjectSchema? = classes[className]
}

class RealmObjectSchema internal constructor(val className: String, private val fields: MutableMap<String, String?>) {

    fun hasField(fieldName: String): Boolean = fields.containsKey(fieldName)

    /** Adds a link field to objects of the given class; a field of that name must not exist yet. */
    fun addRealmObjectField(fieldName: String, objectSchema: RealmObjectSchema?): RealmObjectSchema {
        if (hasField(fieldName)) throw IllegalArgumentException("Field already exists in '$className': $fieldName")
        fields[fieldName] = objectSchema?.className
        return this
    }
}
