/*
 * Lists every word of a TrickyWordGroup as a TrickyWordCard on a red-styled lesson screen that
 * follows the sensor orientation. The group travels in the fragment arguments: newInstance stores
 * group.toBundle() and the lazy group property decodes it, so the fragment must be created through
 * newInstance. Asset downloads for the group's words start once the view exists and stop when the
 * fragment is destroyed.
 */
package com.calrivan.lessons.ui.lesson.trickywords

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.services.AssetDownload
import com.calrivan.lessons.services.AssetGroup
import com.calrivan.lessons.ui.lesson.components.LessonsFragment
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle

class TrickyWordGroupFragment : LessonsFragment()
{
    companion object
    {
        fun newInstance(group: TrickyWordGroup) : TrickyWordGroupFragment
        {
            val fragment = TrickyWordGroupFragment()

            fragment.arguments = group.toBundle()

            return fragment
        }
    }

    /**
     * Decoded on first access; throws if arguments were never set.
     */
    val group : TrickyWordGroup by lazy { TrickyWordGroup.fromArguments(arguments!!) }
    override val title: String get() = "Tricky Words Group ${group.number}"

    override fun getRequestedOrientation(): Int
        = ActivityInfo.SCREEN_ORIENTATION_SENSOR

    override fun getCards(): List<Card<out CardHolder>> = group.words.map { TrickyWordCard(it) }

    override val colorScheme: FragmentStyle get() = FragmentStyle.red

    /**
     * One key per word, built by AssetGroup.keyForWord in group order.
     */
    val assetDownload by lazy { AssetDownload(group.words.map { AssetGroup.keyForWord(it.word) }, context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        assetDownload.startDownloads()
    }

    override fun onDestroy() {
        super.onDestroy()

        assetDownload.stopDownloads()
    }
}
