package com.calrivan.lessons.data.models.config

/**
 * Adverts of one country, all sharing a single action.
 */
class CountryAdvert(val action: AdvertAction, val adverts: List<Advert>)
