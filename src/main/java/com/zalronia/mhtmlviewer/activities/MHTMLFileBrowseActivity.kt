/*
 * Displays a local MHTML file in a WebView, using the saved night-mode preference to pick both the
 * activity theme and the WebView's forced-dark setting. onCreate sets the theme before inflating
 * the layout, binds the views, sets up the WebView and its two clients, and then loads the path
 * passed in the intent. The Chrome client moves the progress bar as the page loads, and the
 * WebView client shows the bar again and sets the toolbar title when each page starts; both write
 * to fields bound in onCreate. The close button returns to one of two screens, chosen by an intent
 * flag.
 */
package com.zalronia.mhtmlviewer.activities

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.utils.AdaptiveBanner
import com.zalronia.mhtmlviewer.utils.AppPreference

class MHTMLFileBrowseActivity : AppCompatActivity() {

    private lateinit var webViewMHTMLViewer: WebView
    /**
     * Read from the "view_mhtml_files" extra and false when that extra is absent; it decides which
     * activity the close button opens.
     */
    private var isFileOpenFromViewMHTFilesActivity : Boolean = false
    private lateinit var progressBar: ProgressBar
    private lateinit var tvToolbarTitle: TextView


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val appPreference = AppPreference(this@MHTMLFileBrowseActivity)
        val nightModeOn = appPreference.isNightModeOn()

        // The theme is chosen before setContentView so the inflated layout picks up its
        // attributes.
        if(nightModeOn)
        {
            setTheme(R.style.DarkTheme)
        }
        else
        {
            setTheme(R.style.Theme_MhtmlViewer)
        }

        setContentView(R.layout.activity_mhtmlfilebrowse)

        webViewMHTMLViewer = findViewById(R.id.webViewMHTMLViewer)
        progressBar = findViewById(R.id.progressBar)
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle)
        val imgCloseToolbar = findViewById<ImageView>(R.id.imgCloseToolbar)
        val imgHelp = findViewById<ImageView>(R.id.imgHelp)
        val adContainer : LinearLayout = findViewById(R.id.layoutAdContainer)

        webViewMHTMLViewer.webViewClient = MyWebClient()

        webViewMHTMLViewer.settings.javaScriptEnabled = true
        webViewMHTMLViewer.settings.loadWithOverviewMode = true
        webViewMHTMLViewer.settings.allowContentAccess = true
        webViewMHTMLViewer.settings.domStorageEnabled = true
        webViewMHTMLViewer.settings.useWideViewPort = true
        webViewMHTMLViewer.settings.allowFileAccess = true

        webViewMHTMLViewer.webChromeClient = object : WebChromeClient()
        {
            override fun onProgressChanged(view: WebView?, newProgress: Int)
            {
                super.onProgressChanged(view, newProgress)

                progressBar.progress = newProgress

                // The bar is hidden only when progress reaches exactly 100; onPageStarted in
                // MyWebClient makes it visible again for the next load.
                if(newProgress == 100)
                {
                    progressBar.visibility = View.GONE
                }
            }
        }

        // Forced dark is set only where the WebView supports it; elsewhere the page keeps its own
        // colours whatever the theme.
        if(WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK))
        {
            if(nightModeOn)
            {
                WebSettingsCompat.setForceDark(webViewMHTMLViewer.settings,WebSettingsCompat.FORCE_DARK_ON)
            }
            else
            {
                WebSettingsCompat.setForceDark(webViewMHTMLViewer.settings,WebSettingsCompat.FORCE_DARK_OFF)
            }
        }


        isFileOpenFromViewMHTFilesActivity = intent.getBooleanExtra("view_mhtml_files",false)
        val filePath = intent.getStringExtra("file_path")
        webViewMHTMLViewer.loadUrl("file://$filePath")


        imgCloseToolbar.setOnClickListener {

            val intent : Intent

            if(isFileOpenFromViewMHTFilesActivity)
            {
                intent = Intent(this@MHTMLFileBrowseActivity,ViewMHTMLFilesActivity::class.java)
            }
            else
            {
                intent = Intent(this@MHTMLFileBrowseActivity,MainActivity::class.java)
            }
            // CLEAR_TOP removes any activities above an existing instance of the target, so going
            // back does not stack a second copy; this screen then finishes itself.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()

        }

        imgHelp.setOnClickListener {

            showHelpDialog()
        }

        AdaptiveBanner.showAdaptiveBanner(this@MHTMLFileBrowseActivity,adContainer)

    }

    private fun showHelpDialog() {

        val alertDialogBuilder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
        // The view is inflated with no parent because the dialog provides its own container.
        val helpDialogView = LayoutInflater.from(this).inflate(R.layout.layout_help_dialog, null)
        val btnGotIt = helpDialogView.findViewById<Button>(R.id.btnGotIt)

        alertDialogBuilder.setView(helpDialogView)

        // The dialog is created before the listener is set so the button can dismiss this same
        // instance.
        val alertDialog = alertDialogBuilder.create()

        btnGotIt.setOnClickListener {

            alertDialog.dismiss()

        }

        alertDialog.show()
    }


    /**
     * Declared inner so it can reach the activity's progress bar and title view.
     */
    inner class MyWebClient : WebViewClient()
    {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
        {
            super.onPageStarted(view, url, favicon)

            // Uses whatever title the WebView reports at the moment loading starts; this can be
            // null, which leaves the toolbar text empty.
            tvToolbarTitle.text = view?.title
            progressBar.visibility = View.VISIBLE
        }
    }
}
