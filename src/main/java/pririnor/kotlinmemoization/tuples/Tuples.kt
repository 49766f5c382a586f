package pririnor.kotlinmemoization.tuples

/**
 * Four values compared by position, used as a memoize cache key.
 */
data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)

/**
 * Five values compared by position, used as a memoize cache key.
 */
data class Quintuple<out A, out B, out C, out D, out E>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E)
