/*
 * Tests the home screen: the theme it opens with from the stored preference, the theme dialog that
 * stores a choice and restarts home, and the tiles that open each screen. `isLight` reads the
 * theme's isLightTheme attribute, so light or dark is checked from the resolved theme, not from
 * the preference. The tile test covers the interstitial that delays only the first click's screen
 * until the main looper runs.
 */
package com.zalronia.mhtmlviewer

import android.app.Activity
import android.util.TypedValue
import android.widget.RadioButton
import androidx.webkit.WebSettingsCompat
import com.zalronia.mhtmlviewer.activities.BookMarkListActivity
import com.zalronia.mhtmlviewer.activities.CreateMhtmlFileActivity
import com.zalronia.mhtmlviewer.activities.MainActivity
import com.zalronia.mhtmlviewer.activities.SearchHistoryActivity
import com.zalronia.mhtmlviewer.activities.ViewMHTMLFilesActivity
import com.zalronia.mhtmlviewer.utils.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTestBase() {
    /**
     * Resolves the attribute on this screen's theme; non-zero data means light.
     */
    private fun Activity.isLight() = TypedValue().also {
        theme.resolveAttribute(androidx.appcompat.R.attr.isLightTheme, it, true)
    }.data != 0

    @Test
    fun homeScreenOpensThemedFromThePreference() {
        val home = launch<MainActivity>()
        assertTrue(home.isLight())
        assertEquals(listOf("Theme", "Create MHT / MHTML", "View MHT / MHTML", "View Bookmark Links", "View Search History"),
            home.texts())

        // A new launch reads the stored night mode, so it opens dark.
        AppPreference(app).setNightMode(true)
        assertFalse(launch<MainActivity>().isLight())
    }

    private fun chooseTheme(home: MainActivity, radioId: Int): MainActivity {
        home.click(R.id.imgSetting)
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(radioId).performClick()
        // Choosing a radio button stores the theme and finishes home, which then starts a new home
        // screen.
        assertTrue(home.isFinishing)
        return next(home, MainActivity::class.java)
    }

    @Test
    fun themeDialogSwitchesToDarkAndBack() {
        val dark = chooseTheme(launch(), R.id.radioDarkTheme)
        assertTrue(AppPreference(app).isNightModeOn())
        assertFalse(dark.isLight())
        dark.click(R.id.layoutCreateMHT)
        idle()
        val browser = next(dark, CreateMhtmlFileActivity::class.java)
        assertFalse(browser.isLight())
        // In dark mode the browser forces its WebView dark as well.
        assertEquals(WebSettingsCompat.FORCE_DARK_ON,
            WebSettingsCompat.getForceDark(browser.view<android.webkit.WebView>(R.id.webView).settings))

        val light = chooseTheme(dark, R.id.radioDefaultTheme)
        assertFalse(AppPreference(app).isNightModeOn())
        assertTrue(light.isLight())
    }

    @Test
    fun tilesOpenTheirScreensAfterTheInterstitialOnTheFirstClick() {
        val home = launch<MainActivity>()
        assertTrue(home.mInterstitialAd != null)
        home.click(R.id.layoutCreateMHT)
        // The first click starts nothing until the interstitial's work runs on the looper.
        assertNull(shadowOf(home).nextStartedActivity)
        idle()
        next(home, CreateMhtmlFileActivity::class.java)

        // Later tiles start their screens at once.
        home.click(R.id.layoutViewMHT)
        next(home, ViewMHTMLFilesActivity::class.java)
        home.click(R.id.layoutViewBookmark)
        next(home, BookMarkListActivity::class.java)
        idle()
        home.click(R.id.layoutSearchHistory)
        idle()
        next(home, SearchHistoryActivity::class.java)
    }
}
