/*
 * Tests the screen that lists MHT and MHTML files from the app's folders, and the viewer it opens.
 * Files are written to disk before the list opens; `loaded` waits until the progress bar is gone
 * and every adapter item has a laid-out row, since the scan runs in the background. Row actions go
 * through each row's popup menu, whose items are fired directly through ShadowPopupMenu. Rename
 * and return from the viewer restart the list screen, so tests continue with the newly started
 * instance from `next`.
 */
package com.zalronia.mhtmlviewer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.zalronia.mhtmlviewer.activities.MHTMLFileBrowseActivity
import com.zalronia.mhtmlviewer.activities.MainActivity
import com.zalronia.mhtmlviewer.activities.ViewMHTMLFilesActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

class FilesTest : AppTestBase() {
    /**
     * The same folder the browser saves pages into.
     */
    private val downloads get() = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MHTML viewer")
    private val documents get() = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!

    /**
     * Creates missing parent folders and writes `size` zero bytes, so only the length feeds the
     * size column.
     */
    private fun write(dir: File, name: String, size: Int = 0) =
        File(dir, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    private val ViewMHTMLFilesActivity.recycler get() = view<RecyclerView>(R.id.recyclerViewMhtmlFile)
    private val ViewMHTMLFilesActivity.rows get() = (0 until recycler.childCount).map { recycler.getChildAt(it) }
    private val ViewMHTMLFilesActivity.isEmptyStateShown get() = view<View>(R.id.layoutMhtml).visibility == View.VISIBLE

    private fun ViewMHTMLFilesActivity.loaded() = apply {
        // Both conditions are needed: the progress bar hides when the scan ends, but rows exist
        // only after a layout pass.
        waitUntil { view<View>(R.id.progressBar).visibility == View.GONE && rows.size == recycler.adapter!!.itemCount }
    }

    private fun openList() = fromHome(R.id.layoutViewMHT, ViewMHTMLFilesActivity::class.java).loaded()

    private fun ViewMHTMLFilesActivity.menu(row: Int, item: Int) {
        rows[row].findViewById<View>(R.id.imgMoreOption).performClick()
        // Fires the menu item directly, without showing the popup.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
    }

    @Test
    fun listsMhtFilesOfTheAppFoldersWithDateAndSize() {
        // Four matching files in four folders, one of them nested two levels deep and one with an
        // upper-case extension; notes.txt must not appear.
        val saved = write(downloads, "saved.mht", 1536)
        write(documents, "deep/nested/page.mhtml", 10)
        write(app.externalCacheDir!!, "cached.MHT")
        write(app.filesDir, "own.mht", 3 * 1048576)
        write(app.filesDir, "notes.txt", 5)
        // Sorted by name, because the order of the scan is not fixed.
        val rows = openList().rows.map { it.texts() }.sortedBy { it[0] }
        assertEquals(listOf("cached.MHT", "own.mht", "page.mhtml", "saved.mht"), rows.map { it[0] })
        // Sizes after sorting: 0 bytes gives "0 KB", 3 × 1048576 gives "3 MB", 10 gives "10 B",
        // and 1536 / 1024 gives "1.5 KB".
        assertEquals(listOf("0 KB", "3 MB", "10 B", "1.5 KB"), rows.map { it[1].substringAfter(" | ") })
        // The date part uses the pattern "EEE dd, hh:mm" in the default locale, from the file's
        // last-modified time.
        val date = SimpleDateFormat("EEE dd, hh:mm", Locale.getDefault()).format(Date(saved.lastModified()))
        assertEquals("$date | 1.5 KB", rows[3][1])
    }

    @Test
    fun showsTheSecurityMessageWhenThereIsNoFile() {
        // Only a non-MHT file exists, so the list is empty.
        write(app.filesDir, "notes.txt")
        val list = openList()
        assertTrue(list.isEmptyStateShown)
        assertEquals(View.GONE, list.recycler.visibility)
        assertTrue(app.getString(R.string.str_security_mht_msg) in list.texts())
        assertEquals(R.drawable.ic_security, shadowOf(list.view<ImageView>(R.id.imgFolderIcon).drawable).createdFromResId)
    }

    @Test
    fun opensAFileInTheViewerFromItsRowOrMenu() {
        val file = write(downloads, "saved.mht")
        val list = openList()
        list.rows[0].findViewById<View>(R.id.layoutFileDetail).performClick()
        val viewer = next(list, MHTMLFileBrowseActivity::class.java)
        assertEquals("file://${file.path}", shadowOf(viewer.view<WebView>(R.id.webViewMHTMLViewer)).lastLoadedUrl)

        viewer.click(R.id.imgHelp)
        val help = ShadowDialog.getLatestDialog()
        assertTrue(help.isShowing)
        help.findViewById<View>(R.id.btnGotIt).performClick()
        assertFalse(help.isShowing)

        // A viewer opened from the list finishes and starts the list again.
        viewer.click(R.id.imgCloseToolbar)
        assertTrue(viewer.isFinishing)
        val reopened = next(viewer, ViewMHTMLFilesActivity::class.java).loaded()
        reopened.menu(0, R.id.menu_openFile)
        val intent = shadowOf(reopened).nextStartedActivity
        assertEquals(file.path, intent.getStringExtra("file_path"))
        // Opening from the menu passes the path and a flag marking that the list started the
        // viewer.
        assertTrue(intent.getBooleanExtra("view_mhtml_files", false))
    }

    @Test
    fun viewerOpenedFromElsewhereClosesToHome() {
        // Started without that flag; the path need not exist, since only the close button is used.
        val viewer = start<MHTMLFileBrowseActivity>(Intent(app, MHTMLFileBrowseActivity::class.java).putExtra("file_path", "/a.mht"))
        viewer.click(R.id.imgCloseToolbar)
        next(viewer, MainActivity::class.java)
    }

    private fun openRenameDialog(): Pair<ViewMHTMLFilesActivity, android.app.Dialog> {
        val list = openList()
        list.menu(0, R.id.menu_rename)
        return list to ShadowDialog.getLatestDialog()
    }

    private fun android.app.Dialog.change(name: String) {
        findViewById<EditText>(R.id.editTextRename).setText(name)
        findViewById<View>(R.id.btnChange).performClick()
    }

    @Test
    fun renameRefusesUnsupportedSameAndEmptyNames() {
        val file = write(downloads, "saved.mht")
        val (_, dialog) = openRenameDialog()
        assertEquals("saved.mht", dialog.findViewById<EditText>(R.id.editTextRename).text.toString())
        // Each of these characters shows the warning.
        for (name in listOf("a/b", "a:b", "a*b", "a?b", "a<b", "a>b", "a|b")) {
            dialog.change(name)
            assertEquals(name, View.VISIBLE, dialog.findViewById<View>(R.id.tvCharsNotSupport).visibility)
        }
        // The unchanged name hides the warning and only asks for a new name; an empty name asks
        // for a valid one.
        dialog.change("saved.mht")
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tvCharsNotSupport).visibility)
        assertEquals("Enter a new file name", ShadowToast.getTextOfLatestToast())
        dialog.change("")
        assertEquals("Enter a valid file name", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("saved.mht"), downloads.list()!!.toList())
        assertTrue(file.exists())
    }

    @Test
    fun renameRenamesTheFileOnDiskAndReloads() {
        write(downloads, "saved.mht")
        val (list, dialog) = openRenameDialog()
        // Without an extension, .mht is added; the list screen then restarts itself.
        dialog.change("renamed")
        assertEquals(listOf("renamed.mht"), downloads.list()!!.toList())
        val reloaded = next(list, ViewMHTMLFilesActivity::class.java).loaded()
        assertEquals("renamed.mht", reloaded.rows.single().texts()[0])
        reloaded.menu(0, R.id.menu_rename)
        // A name that already ends in .mht is not given a second extension.
        ShadowDialog.getLatestDialog().change("again.mht")
        assertEquals(listOf("again.mht"), downloads.list()!!.toList())
    }

    @Test
    fun sharesAFileThroughTheFileProvider() {
        write(downloads, "saved.mht").writeText("MIME-Version: 1.0")
        val list = openList()
        list.menu(0, R.id.menu_share)
        val chooser = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The provider maps the save folder to the mhtml_viewer path.
        assertEquals("content://com.zalronia.mhtmlviewer.provider/mhtml_viewer/saved.mht", uri.toString())
        // Reading the URI back proves it resolves to the written file.
        assertEquals("MIME-Version: 1.0", app.contentResolver.openInputStream(uri)!!.use { it.reader().readText() })
    }

    @Test
    fun deletesFilesUntilTheEmptyStateShows() {
        val files = listOf(write(downloads, "a.mht"), write(app.filesDir, "b.mht"))
        val list = openList()
        list.menu(0, R.id.menu_delete)
        // The first delete removes its row asynchronously, so the row count is awaited.
        waitUntil { list.rows.size == 1 }
        assertEquals(1, files.count { it.exists() })
        assertFalse(list.isEmptyStateShown)
        list.menu(0, R.id.menu_delete)
        // The second delete is checked at once, together with the empty state it brings.
        assertEquals(0, files.count { it.exists() })
        assertTrue(list.isEmptyStateShown)
    }

    @Test
    fun picksAnMhtFileFromTheDeviceAndRefusesOtherFiles() {
        val list = openList()
        list.click(R.id.btnPickMhtFile)
        val pick = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        // Returns a FileProvider content URI for the file, as a document picker would.
        fun answer(file: File) = shadowOf(list).receiveResult(pick, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(app, "com.zalronia.mhtmlviewer.provider", file)))

        answer(write(documents, "picked.mht", 10))
        // The viewer starts only after the picked file is handled in the background.
        waitUntil { shadowOf(list).peekNextStartedActivity() != null }
        val viewer = next(list, MHTMLFileBrowseActivity::class.java)
        assertTrue(shadowOf(viewer.view<WebView>(R.id.webViewMHTMLViewer)).lastLoadedUrl.endsWith("/picked.mht"))

        answer(write(documents, "notes.txt"))
        // A non-MHT file is refused with a dialog instead of opening the viewer.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val refusal = ShadowDialog.getLatestDialog()
        assertTrue("Only MHT / MHTML files are allowed" in refusal.window!!.decorView.texts())
        refusal.findViewById<View>(R.id.imgCloseDialog).performClick()
        assertFalse(refusal.isShowing)
        // Closing the refusal starts no screen.
        assertEquals(null, shadowOf(list).nextStartedActivity)
    }
}
