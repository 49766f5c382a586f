// Stand-in for the kotlin pluralizer (com.cesarferreira.pluralize), which is not served: a small English pluralizer.
package com.cesarferreira.pluralize

private val vowels = setOf('a', 'e', 'i', 'o', 'u')

/**
 * The word as it reads after the count: unchanged for a count of 1, otherwise in the plural
 * ("Day" -> "Days", "box" -> "boxes", "city" -> "cities", "key" -> "keys").
 * The added ending follows the case of the word's last letter.
 */
fun pluralize(word: String, count: Int): String {
    if (count == 1 || word.isEmpty()) return word
    val lower = word.lowercase()
    val upper = word.last().isUpperCase()
    // No irregular words here, unlike the library: "person" gives "persons".
    val (stem, ending) = when {
        lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z") ||
                lower.endsWith("ch") || lower.endsWith("sh") -> word to "es"
        lower.length > 1 && lower.endsWith("y") && lower[lower.length - 2] !in vowels -> word.dropLast(1) to "ies"
        else -> word to "s"
    }
    return stem + if (upper) ending.uppercase() else ending
}
