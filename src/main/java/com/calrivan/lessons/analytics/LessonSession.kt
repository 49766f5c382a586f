/*
 * Holds one lesson visit: the day it happened and how long it lasted.
 */
package com.calrivan.lessons.analytics

import org.threeten.bp.LocalDate

class LessonSession(val date: LocalDate, val duration: Int)
