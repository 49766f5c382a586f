package pririnor.kotlinmemoization

import pririnor.kotlinmemoization.tuples.Quadruple
import pririnor.kotlinmemoization.tuples.Quintuple

/**
 * Default Initial Capacity DEFAULT_CAPACITY = 256
 */
const val DEFAULT_CAPACITY: Int = 256

/**
 * Memoized version of this function
 * which caches functions' results in a [MutableMap]
 */
fun <A, R> ((A) -> R).memoize(initialCapacity: Int = DEFAULT_CAPACITY): (A) -> R {
    val cache = HashMap<A, R>(initialCapacity)
    // Each memoize call gets its own unbounded cache, captured by the returned lambda. A null
    // result counts as a miss, so it is recomputed on every call.
    return { a: A ->
        cache[a] ?: this(a)
            .also { cache[a] = it }
    }
}

/**
 * Memoized version of this function
 * which caches functions' results in a [MutableMap]
 */
fun <A, B, R> ((A, B) -> R).memoize(initialCapacity: Int = DEFAULT_CAPACITY): ((A, B) -> R) {
    // Keys depend on the arguments' equals and hashCode; a mutable argument changed after caching
    // may never match again.
    val cache = HashMap<Pair<A, B>, R>(initialCapacity)
    return { a: A, b: B ->
        val pair = Pair(a, b)
        // Pair compares by position, so (1, 2) and (2, 1) are cached as separate entries.
        cache[pair] ?: this(a, b)
            .also { cache[pair] = it }
    }
}

/**
 * Memoized version of this function
 * which caches functions' results in a [MutableMap]
 */
fun <A, B, C, R> ((A, B, C) -> R).memoize(initialCapacity: Int = DEFAULT_CAPACITY): ((A, B, C) -> R) {
    val cache = HashMap<Triple<A, B, C>, R>(initialCapacity)
    return { a: A, b: B, c: C ->
        val pair = Triple(a, b, c)
        cache[pair] ?: this(a, b, c)
            .also { cache[pair] = it }
    }
}

/**
 * Memoized version of this function
 * which caches functions' results in a [MutableMap]
 */
fun <A, B, C, D, R> ((A, B, C, D) -> R).memoize(initialCapacity: Int = DEFAULT_CAPACITY): ((A, B, C, D) -> R) {
    val cache = HashMap<Quadruple<A, B, C, D>, R>(initialCapacity)
    return { a: A, b: B, c: C, d: D ->
        val pair = Quadruple(a, b, c, d)
        cache[pair] ?: this(a, b, c, d)
            .also { cache[pair] = it }
    }
}

/**
 * Memoized version of this function
 * which caches functions' results in a [MutableMap]
 */
fun <A, B, C, D, E, R> ((A, B, C, D, E) -> R).memoize(initialCapacity: Int = DEFAULT_CAPACITY): ((A, B, C, D, E) -> R) {
    val cache = HashMap<Quintuple<A, B, C, D, E>, R>(initialCapacity)
    return { a: A, b: B, c: C, d: D, e: E ->
        val pair = Quintuple(a, b, c, d, e)
        cache[pair] ?: this(a, b, c, d, e)
            .also { cache[pair] = it }
    }
}
