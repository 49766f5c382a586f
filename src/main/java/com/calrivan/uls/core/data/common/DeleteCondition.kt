/*
 * Pairs an entity name and refusal message with a check that says whether deletion may proceed,
 * and wraps the name and message as a DeleteError.
 */
package com.calrivan.uls.core.data.common

data class DeleteCondition(
    val entityName: String,
    val message: String,
    val canDelete: () -> Boolean
) {
    companion object {
        // One condition per named list; deletion is allowed only while that list is empty
        fun fromNameAndNonEmptyLists(name: String, lists: List<Pair<String, List<*>>>): List<DeleteCondition> {
            return lists.map {
                val (listName, list) = it
                // The lambda reads the captured list only when canDelete is invoked, so emptiness
                // is judged at that moment.
                DeleteCondition(
                    name,
                    "cannot be deleted because $listName is not empty",
                    { list.isEmpty() })
            }
        }
    }

    /**
     * getError and deleteError each build a new, equal DeleteError.
     */
    fun getError(): DeleteError {
        return DeleteError(entityName, message)
    }

    val deleteError: DeleteError
        get() = DeleteError(entityName, message)
}
