package com.zalronia.mhtmlviewer

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import com.zalronia.mhtmlviewer.activities.CreateMhtmlFileActivity
import com.zalronia.mhtmlviewer.activities.MainActivity
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.utils.AppPreference
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app as its launcher does and follows the screens it opens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetSingletons() {
        // The database and preference objects are kept in static fields. Clearing them makes the
        // next use open against this test's application, not the one left by an earlier test.
        MhtmlDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        AppPreference.mInstance = null
        // FileProvider keeps the roots of the first test's folders; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // The default night mode is process-wide, so a test that switches to dark would otherwise
        // leave every later screen dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The controller of each screen that [start] started, to pause, stop and resume it. */
    val controllers = mutableMapOf<Activity, ActivityController<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: android.content.Intent): T {
        // The intent must name its class; an intent without a component fails here.
        val type = Class.forName(intent.component!!.className) as Class<T>
        // The controller is recorded before idling, so a test can later pause, stop or restart
        // this exact screen.
        return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get().also { idle() }
    }

    fun <T : Activity> launch(): T = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** The screen that [from] started last, now started itself. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Each started intent is taken once; null when nothing more was started, and that fails
        // here.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(intent)
    }

    lateinit var home: MainActivity

    /** Launches the home screen and opens [type] from its [tile], after the first click's interstitial. */
    fun <T : Activity> fromHome(tile: Int, type: Class<T>): T {
        home = launch()
        home.click(tile)
        // The first tile click shows the interstitial and starts the screen only from posted work,
        // which this idle runs.
        idle()
        return next(home, type)
    }

    /** Opens the browser from home, goes to [text], and lets that page and the next ones finish loading. */
    fun browse(text: String = "example.com"): CreateMhtmlFileActivity {
        val browser = fromHome(R.id.layoutCreateMHT, CreateMhtmlFileActivity::class.java)
        // Runs the client callbacks of one successful load before the search is typed.
        shadowOf(browser.view<WebView>(R.id.webView)).performSuccessfulPageLoadClientCallbacks()
        browser.view<EditText>(R.id.editTextSearch).setText(text)
        browser.click(R.id.imgSearch)
        idle()
        return browser
    }

    /** Lets Room's thread and the main looper (with its layout frames) run until [done]. */
    fun waitUntil(done: () -> Boolean) {
        // Up to 300 rounds of 10 ms looper time plus 10 ms real sleep, so about 3 s of each before
        // failing. The real sleep gives Room's own thread time, which idleFor does not advance.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun dao() = MhtmlDatabase(app).getDao()

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The texts that a person sees under this view. */
    fun View.texts(): List<String> = when {
        // A hidden view hides its children too; INVISIBLE counts as hidden here.
        visibility != View.VISIBLE -> emptyList()
        // Depth-first, so the texts come in child order.
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        this is TextView -> listOf(text.toString())
        else -> emptyList()
    }

    fun Activity.texts() = window.decorView.texts()
}
