package com.calrivan.lessons

import android.graphics.Bitmap
import android.graphics.Canvas
import com.calrivan.lessons.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app in Robolectric as a phone would, prints the texts of its first screen and
 * writes a screenshot of it to target/screenshots/home-<country>.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestKit.settle()
        val root = activity.window.decorView
        println("Home (country ${System.getProperty("country", "gb")}):")
        AppTestKit.texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screenshots/home-${System.getProperty("country", "gb")}.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }
}
