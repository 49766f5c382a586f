/*
 * Declares an empty fragment that adds nothing to the base Fragment.
 */
package com.calrivan.lessons.ui.lesson.lesson

import android.support.v4.app.Fragment

class LessonFragment : Fragment()
