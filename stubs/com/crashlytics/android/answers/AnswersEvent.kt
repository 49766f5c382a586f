// Stand-in for the Fabric Answers event types (com.crashlytics.android.answers: CustomEvent, ContentViewEvent, ShareEvent,
// PurchaseEvent), which are not served. Each event keeps the attributes put into it, in order, for Answers to log.
package com.crashlytics.android.answers

import java.math.BigDecimal
import java.util.Currency

/**
 * An event with named attributes; each put returns the event itself so calls can be chained.
 */
abstract class AnswersEvent<T : AnswersEvent<T>> {

    val attributes = LinkedHashMap<String, Any?>()

    protected abstract val type: String

    @Suppress("UNCHECKED_CAST")
    protected fun put(key: String, value: Any?): T {
        attributes[key] = value
        return this as T
    }

    override fun toString(): String = "$type $attributes"
}

class CustomEvent(val eventName: String) : AnswersEvent<CustomEvent>() {
    override val type: String
        get() = "Custom[$eventName]"
}

class ContentViewEvent : AnswersEvent<ContentViewEvent>() {
    override val type = "ContentView"

    fun putContentName(contentName: String?) = put("contentName", contentName)
    fun putContentType(contentType: String?) = put("contentType", contentType)
    fun putContentId(contentId: String?) = put("contentId", contentId)
}

class ShareEvent : AnswersEvent<ShareEvent>() {
    override val type = "Share"

    fun putContentName(contentName: String?) = put("contentName", contentName)
}

class PurchaseEvent : AnswersEvent<PurchaseEvent>() {
    override val type = "Purchase"

    fun putCurrency(currency: Currency) = put("currency", currency.currencyCode)
    fun putItemId(itemId: String?) = put("itemId", itemId)
    fun putItemName(itemName: String?) = put("itemName", itemName)
    fun putItemPrice(itemPrice: BigDecimal) = put("itemPrice", itemPrice)
    fun putItemType(itemType: String?) = put("itemType", itemType)
    fun putSuccess(success: Boolean) = put("success", success)
}
