/*
 * Describes what an advert's button does, with an optional URL.
 */
package com.calrivan.lessons.data.models.config

class AdvertAction(val type:String, val url:String?, val key:String)
