// Stand-in for Realm's model annotations (io.realm.annotations), because Realm cannot run on the JVM here.
// They are kept at run time so the in-memory store (io.realm.Realm) can read them by reflection.
package io.realm.annotations

/** Marks the field whose value identifies an object; copyToRealmOrUpdate replaces by it. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

/** Marks a field to be indexed; the in-memory store searches every field the same way. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Index

/** Marks a class implementing RealmModel as a model class. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RealmClass
