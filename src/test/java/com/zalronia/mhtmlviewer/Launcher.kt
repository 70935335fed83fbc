package com.zalronia.mhtmlviewer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app from its launcher intent with Robolectric as its host, prints the texts on
 * the screen and writes a PNG of the window to target/. Left out of the test run: README's
 * start command runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher : AppTestBase() {
    @Test
    fun start() {
        val screen = launch<Activity>()
        println("Started ${screen.javaClass.simpleName}:")
        screen.texts().forEach { println("  $it") }
        val window = screen.window.decorView
        // The window has its size only after the layout that setup ran.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        // Real pixels need the NATIVE graphics mode set on this class.
        window.draw(Canvas(bitmap))
        // Relative to the working folder; writing fails if target/ does not exist.
        val png = File("target/${screen.javaClass.simpleName}.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
    }
}
