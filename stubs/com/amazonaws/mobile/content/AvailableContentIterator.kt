// Stand-in for the AWS Mobile Hub available-content iterator (generated code, not served): it goes through the items
// of the local cache whose path starts with a prefix (see ContentManager.getAvailableContentIterator).
package com.amazonaws.mobile.content

class AvailableContentIterator internal constructor(items: List<ContentItem>) : Iterator<ContentItem> {

    private val items = items.iterator()

    /**
     * Whether next() would have to wait for a listing to arrive. The listing is read from the local cache up front,
     * so it never has to.
     */
    fun willNextBlock(): Boolean = false

    override fun hasNext(): Boolean = items.hasNext()

    override fun next(): ContentItem = items.next()
}
