/*
 * Tests the bookmark and search-history screens end to end, through the home tiles, the browser
 * and the Room DAO. `open` starts a screen from its home tile and then polls with `waitUntil`,
 * because rows arrive from Room on another thread and appear only after a layout pass. It stops
 * once the RecyclerView holds the expected number of rows, or, for zero rows, once the empty
 * layout shows. Tests compare each row's texts with what the DAO returns, so the stored time and
 * date need not be predicted. `home` must already be set by `launch`, `fromHome` or `browse`
 * before `open` runs.
 */
package com.zalronia.mhtmlviewer

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zalronia.mhtmlviewer.activities.BookMarkListActivity
import com.zalronia.mhtmlviewer.activities.CreateMhtmlFileActivity
import com.zalronia.mhtmlviewer.activities.SearchHistoryActivity
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.database.entities.BookMark
import com.zalronia.mhtmlviewer.database.entities.SearchHistory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BookmarksAndHistoryTest : AppTestBase() {
    /**
     * Counts only attached child views, not adapter items, so the count matches the data only
     * after the looper has laid the list out.
     */
    private fun Activity.rows(list: Int) = view<RecyclerView>(list).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** Opens [type] from its home tile and waits for its rows, or for its [empty] state. */
    private fun <T : Activity> open(tile: Int, type: Class<T>, list: Int, rows: Int, empty: Int): T {
        // Uses whichever home screen was launched last; the idle lets the click's posted work
        // start the screen before `next` reads it.
        home.click(tile)
        idle()
        // With zero rows there is no count to wait for, so the screen's empty layout becoming
        // visible is the signal instead.
        return next(home, type).also { screen ->
            waitUntil { if (rows == 0) screen.view<View>(empty).visibility == View.VISIBLE else screen.rows(list).size == rows }
        }
    }

    private fun openBookmarks(rows: Int) =
        open(R.id.layoutViewBookmark, BookMarkListActivity::class.java, R.id.recyclerViewBookmark, rows, R.id.layoutBookmark)

    private fun openHistory(rows: Int) =
        open(R.id.layoutSearchHistory, SearchHistoryActivity::class.java, R.id.recyclerViewHistory, rows, R.id.layoutNoSearchHistory)

    /** Goes to each page in the browser and stars it, as a person does. */
    private fun bookmark(vararg pages: String): CreateMhtmlFileActivity {
        // Only the first page goes through `browse`, which also relaunches home; later pages reuse
        // this browser.
        val browser = browse(pages[0])
        pages.forEachIndexed { i, page ->
            if (i > 0) {
                browser.view<EditText>(R.id.editTextSearch).setText(page)
                browser.click(R.id.imgSearch)
                idle()
            }
            browser.click(R.id.imgBookMark)
            // Waiting for i + 1 stored bookmarks after each star keeps the next page from loading
            // before the insert lands: two pages wait for 1, then for 2.
            waitUntil { runBlocking { dao().getBookMarkList() }.size == i + 1 }
        }
        return browser
    }

    @Test
    fun bookmarksListShowsEachBookmarkOrTheEmptyState() {
        // Home is launched here so the empty bookmark list can be opened before `bookmark`
        // replaces `home` with a new launch.
        home = launch()
        assertTrue("No bookmark is found" in openBookmarks(0).texts())
        bookmark("example.com", "https://example.org/a")
        val rows = openBookmarks(2).rows(R.id.recyclerViewBookmark).map { it.texts() }
        val stored = runBlocking { dao().getBookMarkList() }
        assertEquals(listOf("http://example.com", "https://example.org/a"), stored.map { it.url })
        // Each row shows title, url, time, date and the Remove label in that order, and rows
        // follow the DAO's order.
        assertEquals(stored.map { listOf(it.title, it.url, it.time, it.date, "Remove") }, rows)
    }

    @Test
    fun tappingABookmarkOpensItsPageInTheBrowser() {
        bookmark("example.com")
        val bookmarks = openBookmarks(1)
        bookmarks.rows(R.id.recyclerViewBookmark)[0].findViewById<View>(R.id.layoutBookmarkItems).performClick()
        val browser = next(bookmarks, CreateMhtmlFileActivity::class.java)
        // The bookmark's url goes both to the WebView and into the search field.
        assertEquals("http://example.com", shadowOf(browser.view<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("http://example.com", browser.view<EditText>(R.id.editTextSearch).text.toString())
    }

    @Test
    fun unbookmarkDeletesUntilTheEmptyStateShows() {
        bookmark("example.com", "example.org")
        val bookmarks = openBookmarks(2)
        bookmarks.rows(R.id.recyclerViewBookmark)[0].findViewById<View>(R.id.imgUnBookMark).performClick()
        // The first row is the first bookmark, so only the second one's url may remain.
        waitUntil { runBlocking { dao().getBookMarkList() }.map { it.url } == listOf("http://example.org") }
        waitUntil { bookmarks.rows(R.id.recyclerViewBookmark).size == 1 }
        bookmarks.rows(R.id.recyclerViewBookmark)[0].findViewById<View>(R.id.imgUnBookMark).performClick()
        // The empty state is checked right after the last click, before the delete has reached the
        // table.
        assertEquals(View.VISIBLE, bookmarks.view<View>(R.id.layoutBookmark).visibility)
        waitUntil { runBlocking { dao().getBookMarkList() }.isEmpty() }
        // Reopening with zero rows proves the empty state also comes from the now empty table.
        openBookmarks(0)
    }

    @Test
    fun historyListShowsEachEntryWithItsHostOrTheEmptyState() {
        home = launch()
        assertTrue("No search history exists" in openHistory(0).texts())
        val browser = browse()
        // The renderer reports a finished page whose address is not a URL.
        shadowOf(browser.view<WebView>(R.id.webView)).webViewClient.onPageFinished(browser.view(R.id.webView), "about:blank")
        // Two entries: the page `browse` loaded, and the about:blank finish reported above.
        waitUntil { runBlocking { dao().getSearchHistoryList() }.size == 2 }
        val rows = openHistory(2).rows(R.id.recyclerViewHistory).map { it.texts() }
        val stored = runBlocking { dao().getSearchHistoryList() }
        // The second column shows the url's host, and the whole address for about:blank, as this
        // test expects.
        assertEquals(stored.zip(listOf("example.com", "about:blank")) { it, host -> listOf(it.title, host, it.time, it.date) }, rows)
    }

    @Test
    fun tappingAnEntryOpensTheBrowserWithItsUrlAndTitle() {
        // The browser is finished after its page loads; history is then opened from the home that
        // `browse` launched.
        browse().finish()
        waitUntil { runBlocking { dao().getSearchHistoryList() }.isNotEmpty() }
        val history = openHistory(1)
        history.rows(R.id.recyclerViewHistory)[0].performClick()
        val browser = next(history, CreateMhtmlFileActivity::class.java)
        assertEquals("http://example.com", shadowOf(browser.view<WebView>(R.id.webView)).lastLoadedUrl)
        // The search field gets the entry's title, not its url, while the WebView loads the url.
        assertEquals("http   example com", browser.view<EditText>(R.id.editTextSearch).text.toString())
    }

    @Test
    fun clearHistoryEmptiesTheTable() {
        browse()
        waitUntil { runBlocking { dao().getSearchHistoryList() }.isNotEmpty() }
        val history = openHistory(1)
        history.click(R.id.tvClearHistory)
        waitUntil { history.view<View>(R.id.layoutNoSearchHistory).visibility == View.VISIBLE }
        assertTrue(runBlocking { dao().getSearchHistoryList() }.isEmpty())
        // The screen comes back after a new search was saved: that search stays.
        val controller = controllers.getValue(history)
        // Stopping and restarting makes the screen load its list again while the table already
        // holds a new row.
        controller.pause().stop()
        runBlocking { dao().saveSearchHistory(SearchHistory("Example", "http://example.net", "10:00 AM", "11/12/2026")) }
        controller.restart().resume()
        // A fixed wait: a second clear on resume would empty the table, so there is no condition
        // that could end the wait early.
        repeat(30) { idle(); Thread.sleep(10) }
        assertEquals(1, runBlocking { dao().getSearchHistoryList() }.size)
        openHistory(1)
    }

    @Test
    fun aDatabaseStoredAtTheDeclaredSchemaVersionOpens() {
        // The app's own Room code writes a bookmark; the file is then stored at the declared version.
        runBlocking { dao().bookMarkUrl(BookMark("Example", "http://example.com", "10:00 AM", "11/12/2026")) }
        MhtmlDatabase(app).close()
        // Clears the cached database instance, so the next launch builds a new one from the file.
        resetSingletons()
        // Sets the file's user version to 2 directly; the following launch must open it and show
        // the stored bookmark.
        SQLiteDatabase.openDatabase(app.getDatabasePath("MhtmlDatabase").path, null, 0).apply { version = 2; close() }
        home = launch()
        assertTrue("http://example.com" in openBookmarks(1).texts())
    }
}
