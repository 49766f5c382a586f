/*
 * Groups an ordered list of test questions into one test section.
 */
package com.calrivan.lessons.ui.assessment

class TestSection(
        val questions: List<TestQuestion>
) {
}
