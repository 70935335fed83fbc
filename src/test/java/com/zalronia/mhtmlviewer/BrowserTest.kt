/*
 * Tests the in-app browser screen with two shadows standing in for the renderer's archive and
 * print calls and for the print service, so saving, sharing and printing can be checked without
 * real files or print jobs. RendererShadow records the path handed to saveWebArchive and returns
 * one fixed print adapter; PrintServiceShadow appends each print call to a companion list, which
 * outlives a single test and is cleared before each. Tests drive the screen through its views and
 * read results from ShadowWebView, toasts, dialogs, the DAO and started intents.
 */
package com.zalronia.mhtmlviewer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.zalronia.mhtmlviewer.activities.CreateMhtmlFileActivity
import com.zalronia.mhtmlviewer.utils.DateTimeFormatter
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

/** The renderer's shadow, recording what the app hands to saveWebArchive and the print adapter it asks for. */
@Implements(WebView::class)
class RendererShadow : ShadowWebView() {
    /**
     * Stays null until the app asks for an archive, so null means nothing was saved.
     */
    var archive: String? = null
    /**
     * A single adapter per WebView with empty callbacks; tests compare it by identity with the
     * recorded job.
     */
    val printAdapter = object : PrintDocumentAdapter() {
        override fun onLayout(o: PrintAttributes?, n: PrintAttributes?, c: android.os.CancellationSignal?,
                              cb: LayoutResultCallback?, extras: android.os.Bundle?) {}
        override fun onWrite(p: Array<out android.print.PageRange>?, d: android.os.ParcelFileDescriptor?,
                             c: android.os.CancellationSignal?, cb: WriteResultCallback?) {}
    }

    @Implementation
    fun saveWebArchive(filename: String) {
        // No file is written; only the requested path is kept.
        archive = filename
    }

    @Implementation
    fun createPrintDocumentAdapter(documentName: String) = printAdapter
}

/** The print service's shadow, recording the jobs handed to it. */
@Implements(PrintManager::class)
class PrintServiceShadow {
    @Implementation
    fun print(jobName: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        // Returns null, so the app receives no PrintJob to track.
        jobs += jobName to adapter
        return null
    }

    companion object {
        val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>()
    }
}

/**
 * The shadows apply only to tests in this class.
 */
@Config(shadows = [RendererShadow::class, PrintServiceShadow::class])
class BrowserTest : AppTestBase() {
    private val CreateMhtmlFileActivity.webView get() = view<WebView>(R.id.webView)
    /**
     * Returns the RendererShadow bound to this screen's WebView, where the archive path is
     * recorded.
     */
    private val CreateMhtmlFileActivity.renderer get() = Shadow.extract<RendererShadow>(webView)
    private val CreateMhtmlFileActivity.searchField get() = view<EditText>(R.id.editTextSearch)
    /**
     * The title the app gives the page `browse` loads, used as the stored title and as the file
     * name.
     */
    private val title = "http   example com"
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Before
    fun clearPrintJobs() = PrintServiceShadow.jobs.clear()

    private fun CreateMhtmlFileActivity.search(text: String, go: Boolean = false): String? {
        searchField.setText(text)
        // Covers both ways to submit: the keyboard's Go action and the search icon.
        if (go) searchField.onEditorAction(EditorInfo.IME_ACTION_GO) else click(R.id.imgSearch)
        // Null when the submission loaded nothing.
        return shadowOf(webView).lastLoadedUrl
    }

    @Test
    fun goesToUrlsAndSearchesOtherWords() {
        val browser = fromHome(R.id.layoutCreateMHT, CreateMhtmlFileActivity::class.java)
        assertEquals("http://example.com", browser.search("example.com"))
        assertEquals("https://example.com/a", browser.search("https://example.com/a"))
        assertEquals("http://example.org/b", browser.search("http://example.org/b", go = true))
        // Other text goes to a Google search, percent-encoded: spaces become %20 and & becomes
        // %26.
        assertEquals("https://www.google.com/search?q=mhtml%20viewer%20%26%20more", browser.search("mhtml viewer & more"))
    }

    @Test
    fun emptySearchAsksForText() {
        val browser = fromHome(R.id.layoutCreateMHT, CreateMhtmlFileActivity::class.java)
        browser.search("")
        assertEquals("Enter something to search", toast())
        // Empty input shows a toast and loads nothing.
        assertNull(shadowOf(browser.webView).lastLoadedUrl)
    }

    @Test
    fun pastesTheClipboardOrSaysThereIsNothing() {
        val browser = fromHome(R.id.layoutCreateMHT, CreateMhtmlFileActivity::class.java)
        // The clipboard starts empty, so the first paste only shows a toast.
        browser.click(R.id.tvPasteUrl)
        assertEquals("Nothing to paste", toast())
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("url", "example.net"))
        browser.click(R.id.tvPasteUrl)
        assertEquals("example.net", browser.searchField.text.toString())
    }

    @Test
    fun backForwardRefreshAndHome() {
        val browser = browse()
        browser.click(R.id.imgGoLeft)
        // With no history, back does not reach the WebView.
        assertEquals(0, shadowOf(browser.webView).goBackInvocations)
        // The renderer keeps the history of the pages it has shown.
        shadowOf(browser.webView).pushEntryToHistory("http://example.com")
        shadowOf(browser.webView).pushEntryToHistory("http://example.org")
        browser.click(R.id.imgGoLeft)
        assertEquals(1, shadowOf(browser.webView).goBackInvocations)
        browser.click(R.id.imgGoRight)
        assertEquals(1, shadowOf(browser.webView).goForwardInvocations)
        browser.click(R.id.imgRefresh)
        assertEquals(1, shadowOf(browser.webView).reloadInvocations)
        browser.click(R.id.imgHome)
        // Home finishes this screen instead of starting another.
        assertTrue(browser.isFinishing)
    }

    @Test
    fun bookmarksTheLoadedPage() {
        val browser = browse()
        browser.click(R.id.imgBookMark)
        // The toast is awaited because the insert runs off the main thread.
        waitUntil { toast() == "Page is successfully is bookmarked" }
        val bookMark = runBlocking { dao().getBookMarkList() }.single()
        assertEquals(listOf(title, "http://example.com", DateTimeFormatter.getDate()),
            listOf(bookMark.title, bookMark.url, bookMark.date))
        // Time is stored as two-digit hours and minutes with AM or PM.
        assertTrue(bookMark.time.matches(Regex("\\d\\d:\\d\\d [AP]M")))
    }

    @Test
    fun storesNoBookmarkBeforeAPageHasLoaded() {
        val browser = fromHome(R.id.layoutCreateMHT, CreateMhtmlFileActivity::class.java)
        browser.click(R.id.imgBookMark)
        // The sleep and idle give any background insert time to finish, so an absent toast and row
        // mean none happened.
        Thread.sleep(200)
        idle()
        assertNull(toast())
        assertTrue(runBlocking { dao().getBookMarkList() }.isEmpty())
    }

    @Test
    fun everyFinishedPageIsStoredInTheSearchHistory() {
        val browser = browse()
        browser.search("https://example.com/a?b=1")
        // One entry for the page `browse` loaded and one for this search.
        waitUntil { runBlocking { dao().getSearchHistoryList() }.size == 2 }
        val history = runBlocking { dao().getSearchHistoryList() }
        assertEquals(listOf(title, "https   example com a b 1"), history.map { it.title })
        assertEquals("https://example.com/a?b=1", history[1].url)
        assertEquals(DateTimeFormatter.getDate(), history[1].date)
    }

    @Test
    fun savesTheLoadedPageAsMht() {
        val browser = browse()
        browser.click(R.id.imgDownloadMHTML)
        // The save creates this folder under the app's external Downloads directory.
        val folder = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MHTML viewer")
        assertTrue(folder.isDirectory)
        assertEquals(File(folder, "$title.mht").absolutePath, browser.renderer.archive)
        // A progress dialog shows while saving and is dismissed after two seconds of looper time,
        // before the success toast.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Page is saved successfully for offline use", toast())
    }

    @Test
    fun saveShareAndPrintWaitForThePage() {
        // No page has loaded, so each action below only shows its own toast.
        val browser = fromHome(R.id.layoutCreateMHT, CreateMhtmlFileActivity::class.java)
        browser.click(R.id.imgDownloadMHTML)
        assertEquals("Please wait while the page is completely loaded", toast())
        browser.click(R.id.imgShare)
        assertEquals("Please wait while the page load completely", toast())
        browser.click(R.id.imgPrintWebPage)
        assertEquals("Please wait while the page completely load", toast())
        assertNull(browser.renderer.archive)
        assertTrue(PrintServiceShadow.jobs.isEmpty())
    }

    @Test
    fun printsTheLoadedPageAfterFiveSeconds() {
        val browser = browse()
        val print = browser.view<android.view.View>(R.id.imgPrintWebPage)
        // The print icon stays disabled for five seconds after the page loads.
        assertFalse(print.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(print.isEnabled)
        print.performClick()
        // One job, with the fixed name and the very adapter the shadow handed out.
        assertEquals(listOf("MHTML Viewer document" to browser.renderer.printAdapter), PrintServiceShadow.jobs)
    }

    @Test
    fun sharesTheLoadedPageThroughTheFileProvider() {
        val browser = browse()
        browser.click(R.id.imgShare)
        // Sharing writes the archive into the cache directory, not into Downloads.
        assertEquals(File(app.cacheDir, "$title.mht").absolutePath, browser.renderer.archive)
        assertEquals("Preparing MHT file…", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogTitle).text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val chooser = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share MHT Using...", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The send intent is wrapped in the chooser; the read grant must sit on it so the receiver
        // can open the content URI.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The URI uses the app's provider authority, the cache path and the encoded file name, so
        // the spaces in the title are escaped.
        assertEquals(Uri.parse("content://com.zalronia.mhtmlviewer.provider/cache/" + Uri.encode("$title.mht")), uri)
    }
}
