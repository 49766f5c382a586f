/*
 * Maps assessment identifiers to pupil assessments. The map is parsed from a bundled raw JSON
 * resource and kept in a shared companion cache.
 */
package com.calrivan.lessons.ui.assessment

import android.content.Context
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.util.FileUtils
import com.calrivan.uls.core.util.Json

class TestsFile : HashMap<AssessmentIdentifier, PupilAssessment>() {
    companion object {
        var cache: TestsFile? = null

        /**
         * Parses only on the first call. Later calls return the same cached instance, so changes
         * made to it are seen by every caller.
         */
        fun load(context: Context) =
                if (cache != null) cache!!
                else {
                    cache = Json.fromJson<TestsFile>(FileUtils.readStringRawFile(R.raw.json_global_assesments, context), TestsFile::class.java)
                    cache!!
                }
    }
}
