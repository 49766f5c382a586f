/*
 * Picks one of five raw sounds, eheh_0 to eheh_4, at random and looks up its resource reference by
 * name through FileUtils.
 */
package com.calrivan.lessons.ui.game.sound

import android.content.Context

import com.calrivan.uls.core.util.FileUtils

import java.util.Random

object BeeGameAssets {
    fun randomEheh(context: Context): Int = FileUtils.rawRefForFileName(
            "eheh_${Random().nextInt(5)}",
            context
    )
}
