package com.calrivan.uls.core.delegates

import com.calrivan.uls.core.realm.RealmSyncObject

fun <R, T: RealmSyncObject> mutableLazy(block: (R) -> T): LazyDelegate<R, T> {
    return LazyDelegate(block)
}

/**
 * For property owners whose type is irrelevant; block receives the owner as Any?.
 */
fun <T: RealmSyncObject> mLazy(block: (Any?) -> T): LazyDelegate<Any?, T> {
    return LazyDelegate<Any?, T>(block)
}
