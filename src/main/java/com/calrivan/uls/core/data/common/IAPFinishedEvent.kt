/*
 * Event carrying the product identifier when an IAP finishes.
 */
package com.calrivan.uls.core.data.common

data class IAPFinishedEvent(val productID: String) : BaseEvent
