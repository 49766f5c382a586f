/*
 * Marker interface; any type implementing it can be an AnalyticsData payload.
 */
package com.calrivan.uls.core.data.common

interface BaseEvent
