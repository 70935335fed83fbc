/*
 * An in-app browser screen that loads a URL or a search, records each finished page as search
 * history, and lets the user bookmark, save, print or share the current page. MyWebViewClient
 * writes the shared state isPageLoaded, pageTitle and pageUrl on each page start and finish, and
 * the toolbar handlers read that state before acting. Saving and sharing call
 * WebView.saveWebArchive, then show a progress dialog for a fixed 1.5 seconds before reporting or
 * sharing. The view model is assigned before any URL is loaded, because onPageFinished uses it.
 */
package com.zalronia.mhtmlviewer.activities

import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.database.entities.BookMark
import com.zalronia.mhtmlviewer.database.entities.SearchHistory
import com.zalronia.mhtmlviewer.factory.MHTMLFactory
import com.zalronia.mhtmlviewer.utils.AppPreference
import com.zalronia.mhtmlviewer.utils.Constants
import com.zalronia.mhtmlviewer.utils.DateTimeFormatter
import com.zalronia.mhtmlviewer.utils.toast
import com.zalronia.mhtmlviewer.viewModel.MHTMLViewModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CreateMhtmlFileActivity : AppCompatActivity() {
    /**
     * Set false by onPageStarted and true by onPageFinished; the download, print and share buttons
     * do nothing useful while it is false.
     */
    private var isPageLoaded: Boolean = false
    /**
     * Stays empty until the first page finishes, so bookmarking is skipped until then.
     */
    private var pageUrl = ""
    /**
     * Also used as the base of the saved .mht file name and the print document name, which is why
     * onPageFinished strips it to letters, digits and spaces.
     */
    private var pageTitle = "MHTML Creator and Viewer"

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var editTextSearch: EditText
    private lateinit var imgSearch: ImageView
    private lateinit var tvPasteUrl: TextView
    private lateinit var imgGoLeft: ImageView
    private lateinit var imgGoRight: ImageView
    private lateinit var imgRefresh: ImageView
    private lateinit var imgHome: ImageView
    private lateinit var imgBookMark: ImageView
    private lateinit var imgDownloadMHTML: ImageView
    private lateinit var imgPrintWebPage: ImageView
    private lateinit var imgShare: ImageView

    private lateinit var viewModel: MHTMLViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is chosen before setContentView so the inflated layout picks it up.
        val isNightModePreference = AppPreference(this).isNightModeOn()
        when (isNightModePreference) {
            true -> setTheme(R.style.DarkTheme)
            false -> setTheme(R.style.Theme_MhtmlViewer)
        }

        setContentView(R.layout.activity_create_mhtml_files)

        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)
        editTextSearch = findViewById(R.id.editTextSearch)
        imgSearch = findViewById(R.id.imgSearch)
        tvPasteUrl = findViewById(R.id.tvPasteUrl)

        imgGoLeft = findViewById(R.id.imgGoLeft)
        imgGoRight = findViewById(R.id.imgGoRight)
        imgRefresh = findViewById(R.id.imgRefresh)
        imgHome = findViewById(R.id.imgHome)
        imgBookMark = findViewById(R.id.imgBookMark)
        imgDownloadMHTML = findViewById(R.id.imgDownloadMHTML)
        imgPrintWebPage = findViewById(R.id.imgPrintWebPage)
        imgShare = findViewById(R.id.imgShare)

        // Fallback title built from a 12-hour clock with no AM/PM, e.g. "Mhtml_03:07:09"; it lasts
        // until a loaded page reports a title.
        pageTitle = "Mhtml_${SimpleDateFormat("hh:mm:ss").format(Date())}"

        webView.webViewClient = MyWebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar.progress = newProgress

                // Only hides the bar; onPageStarted makes it visible again for the next load.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
            }
        }


        // Web content follows the app's night mode only on WebView builds that support forced
        // dark.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) when (
                isNightModePreference
        ) {
            true -> WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
            false -> WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_OFF)
        }

        viewClickListener()

        val factory = MHTMLFactory(MhtmlDatabase(this))
        viewModel = ViewModelProvider(this, factory)[MHTMLViewModel::class.java]


        // An optional "url" extra is loaded straight away, and an optional "title" extra fills the
        // search field with the cursor placed at its end.
        if (intent != null) {
            val extraUrl = intent.getStringExtra("url") // Url
            val extraTitle = intent.getStringExtra("title") // Title

            if (extraUrl != null) {
                webView.loadUrl(extraUrl)
            }

            if (extraTitle != null) {
                editTextSearch.setText(extraTitle)
                editTextSearch.setSelection(extraTitle.length)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        webView.onResume()
        webView.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
        webView.pauseTimers()
    }


    private fun viewClickListener() {
        // Returning false leaves the editor action unconsumed, so default handling still runs
        // after the search.
        editTextSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Blank input starts no load, but the keyboard is still hidden below.
                if (!TextUtils.isEmpty(editTextSearch.text.toString())) {
                    searchQuery(editTextSearch.text.toString())
                }
                hideKeyboard()
            }
            return@setOnEditorActionListener false
        }

        imgSearch.setOnClickListener {
            if (!TextUtils.isEmpty(editTextSearch.text.toString())) {
                searchQuery(editTextSearch.text.toString())
            } else {
                Toast.makeText(this, "Enter something to search", Toast.LENGTH_SHORT).show()
            }
        }

        tvPasteUrl.setOnClickListener {
            val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboardManager.hasPrimaryClip()) {
                val clipData = clipboardManager.primaryClip
                // Only the first clip item is read; its text replaces the field contents without
                // loading anything until the user searches.
                val item = clipData?.getItemAt(0)
                editTextSearch.setText("")
                editTextSearch.setText(item?.text.toString())
            } else {
                Toast.makeText(this, "Nothing to paste", Toast.LENGTH_SHORT).show()
            }
        }

        imgGoLeft.setOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            }
        }

        imgGoRight.setOnClickListener {
            if (webView.canGoForward()) {
                webView.goForward()
            }
        }

        imgRefresh.setOnClickListener {
            webView.reload()
        }

        imgHome.setOnClickListener {
            finish()
        }

        imgBookMark.setOnClickListener {
            // pageTitle always has a default, so in practice this waits for a finished page to set
            // pageUrl.
            if (pageTitle.isNotEmpty() && pageUrl.isNotEmpty()) {
                val bookMark = BookMark(
                        title = pageTitle,
                        url = pageUrl,
                        time = DateTimeFormatter.getTime(),
                        date = DateTimeFormatter.getDate()
                )
                // The toast is shown whenever the returned LiveData emits.
                viewModel.bookMarkUrl(bookMark).observe(this) {
                    toast("Page is successfully is bookmarked")
                }
            }
        }

        imgDownloadMHTML.setOnClickListener {
            if (isPageLoaded) {
                // The dialog that follows runs on its own timer and is not tied to the archive
                // write.
                saveMhtmlFileNow()
                showSaveWebPageDialog()
            } else {
                toast("Please wait while the page is completely loaded")
            }
        }

        imgPrintWebPage.setOnClickListener {
            if (isPageLoaded) {
                createPrintJob()
            } else {
                toast("Please wait while the page completely load")
            }
        }

        // Printing stays disabled for the first five seconds
        imgPrintWebPage.isEnabled = false
        // Runs on the main dispatcher so the button can be re-enabled from the coroutine after the
        // delay.
        CoroutineScope(Dispatchers.Main).launch {
            delay(5000)
            imgPrintWebPage.isEnabled = true
        }

        imgShare.setOnClickListener {
            if (isPageLoaded) {
                // The file sits in the app cache under the page title, e.g. "Example Domain.mht";
                // a page with the same title overwrites the earlier file.
                val pageFile = File(cacheDir, "${pageTitle}.mht")

                webView.saveWebArchive(pageFile.absolutePath)

                val progressDialog = AlertDialog.Builder(
                    this,
                    R.style.CustomAlertDialog
                ).create()

                LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog, null)
                    .also { dialogView ->
                        dialogView.findViewById<TextView>(R.id.tvDialogTitle)
                            .text = getString(R.string.str_preparing_mht)
                        progressDialog.setView(dialogView)
                    }

                progressDialog.show()
                // Fires onFinish after 1.5 seconds; the 500 ms ticks are ignored, giving the
                // archive write time before the file is shared.
                object : CountDownTimer(1500, 500) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Do Nothing
                    }

                    override fun onFinish() {
                        // The activity may have started finishing during the 1.5 seconds, so the
                        // dialog is only dismissed while it is still attached and showing.
                        if (!isFinishing && progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                        // FileProvider.getUriForFile throws IllegalArgumentException if no
                        // provider with this authority covers the cache directory.
                        val mhtFileUri = FileProvider.getUriForFile(
                            this@CreateMhtmlFileActivity,
                            "$packageName.provider",
                            pageFile
                        )
                        shareMHTFileNow(mhtFileUri)
                    }
                }.start()
            } else {
                toast("Please wait while the page load completely")
            }
        }
    }

    /**
     * Sends the archive through the system chooser as a content URI.
     */
    fun shareMHTFileNow(mhtFileUri: Uri) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                // The wildcard type lets any receiver offer itself, and the flag grants the chosen
                // app read access to the URI.
                type = "*/*"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                putExtra(Intent.EXTRA_STREAM, mhtFileUri)
            }
            startActivity(Intent.createChooser(shareIntent, "Share MHT Using..."))
        } catch (e: ActivityNotFoundException) {
            toast("No app is able to perform this action")
        }
    }

    /**
     * Shows a progress dialog for 1.5 seconds after a save is started, then confirms with a toast.
     */
    private fun showSaveWebPageDialog() {
        val progressDialog =
            AlertDialog.Builder(this, R.style.CustomAlertDialog).create().apply {
                setView(LayoutInflater.from(this@CreateMhtmlFileActivity).inflate(R.layout.layout_progress_dialog, null))
            }
        // A dialog cannot be shown for a finishing activity, so it is skipped; onFinish checks
        // isShowing for the same reason.
        if (!this@CreateMhtmlFileActivity.isFinishing) {
            progressDialog.show()
        }

        object : CountDownTimer(1500, 500) {
            override fun onTick(millisUntilFinished: Long) {
                // Do Nothing
            }

            override fun onFinish() {
                if (!this@CreateMhtmlFileActivity.isFinishing && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                toast("Page is saved successfully for offline use")
            }
        }.start()
    }

    private fun createPrintJob() {
        val printManager: PrintManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The WebView renders the current page for printing; the job name becomes the app name
        // followed by " document".
        val printAdapter = webView.createPrintDocumentAdapter(pageTitle)
        val jobName = getString(R.string.app_name) + " document"
        printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
    }

    private fun saveMhtmlFileNow() {
        val fileName = "$pageTitle.mht"
        // The folder lives under the app-specific external Downloads directory; mkdir creates only
        // this last level.
        val mhtFolder =
            File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Constants.mHtmlFolderName)
        if (!mhtFolder.exists()) {
            mhtFolder.mkdir()
        }
        val myPageFile = File(mhtFolder, fileName).absolutePath
        // The archive is written under the sanitized page title, so saving two pages with the same
        // title replaces the first file.
        webView.saveWebArchive(myPageFile)
    }

    /**
     * Declared inner so it can update the activity's progress bar, page state and view model.
     */
    inner class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar.visibility = View.VISIBLE
            // Reset so the save, print and share buttons wait for the new page.
            isPageLoaded = false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            isPageLoaded = true
            // A null title keeps whatever title was held before.
            if (view != null) view.title?.let { pageTitle = it }
            if (url != null) pageUrl = url

            // Every character outside letters, digits and spaces becomes a space, e.g. "Example:
            // Home | Site" becomes "Example  Home   Site", keeping the title usable as a file
            // name.
            pageTitle = pageTitle.replace("[^A-Za-z0-9 ]".toRegex(), " ")

            val searchHistory = SearchHistory(
                pageTitle,
                pageUrl,
                DateTimeFormatter.getTime(),
                DateTimeFormatter.getDate()
            )
            // The observer ignores the emitted value.
            viewModel.saveSearchHistory(searchHistory).observe(this@CreateMhtmlFileActivity) {
            }
        }
    }

    /**
     * Loads URLs directly and sends any other text to a Google search.
     */
    private fun searchQuery(searchText: String) {
        if (Patterns.WEB_URL.matcher(searchText).matches()) {
            // The scheme is looked for anywhere in the text, not only at the start.
            if (searchText.contains("http://") || searchText.contains("https://")) {
                webView.loadUrl(searchText)
            } else {
                webView.loadUrl("http://$searchText")
            }
        } else {
            webView.loadUrl("https://www.google.com/search?q=${Uri.encode(searchText)}")
        }

        hideKeyboard()
    }

    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of whichever view currently has focus.
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is told to cancel its jobs when the activity is destroyed.
        viewModel.cancelAllJobs()
    }
}
