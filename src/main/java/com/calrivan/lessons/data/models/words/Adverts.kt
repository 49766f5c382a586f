/*
 * Declares an empty Adverts class with no members or behaviour.
 */
package com.calrivan.lessons.data.models.words

class Adverts
