/*
 * Home screen that applies the saved theme, gathers ad consent and routes four tiles to other
 * screens, sometimes showing an interstitial ad first. On create, a consent check gates
 * initializeMobileAdsSdk, whose completion callback loads the first interstitial and the banner.
 * The four click handlers share mAdCounter and mInterstitialAd. A tap when the counter is zero
 * shows the loaded ad and defers navigation until it is dismissed; any other tap navigates at once
 * and loads a fresh ad. Below Android Q, the file and create screens open only after Dexter
 * reports both storage permissions granted.
 */
package com.zalronia.mhtmlviewer.activities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.utils.AdaptiveBanner
import com.zalronia.mhtmlviewer.utils.AppPreference
import com.zalronia.mhtmlviewer.utils.GoogleMobileAdsConsentManager
import com.zalronia.mhtmlviewer.utils.VersionChecker
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity() {
    /**
     * Read from AppPreference in onCreate; chooses the theme before inflation and preselects the
     * matching radio button in the theme dialog.
     */
    private var isNightModeOn = false
    private lateinit var layoutCreateMHT: LinearLayout
    private lateinit var layoutViewMHT: LinearLayout
    private lateinit var layoutViewBookmark: LinearLayout
    private lateinit var layoutSearchHistory: LinearLayout
    /**
     * Shared by all four tiles and cycles 0, 1, 2, so taps 1, 4, 7 and so on, counted across
     * tiles, are the ones that may show an ad.
     */
    private var mAdCounter = 0
    private var mAdRequest: AdRequest? = null
    /**
     * Set only by the load callback and cleared after use, on load failure or in onDestroy; null
     * means no ad is ready.
     */
    var mInterstitialAd: InterstitialAd? = null
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    /**
     * Makes SDK initialization happen at most once per activity instance, however often
     * initializeMobileAdsSdk is called.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setTheme must run before setContentView, or the views inflate with the manifest theme
        // instead of the stored one.
        isNightModeOn = AppPreference(this).isNightModeOn()
        if (isNightModeOn) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.Theme_MhtmlViewer)
        }
        setContentView(R.layout.activity_main)
        googleMobileAdsConsentManager =
            GoogleMobileAdsConsentManager.getInstance(this)
        // The completion lambda is empty, so the SDK starts here only if consent already allows
        // ads from an earlier session.
        googleMobileAdsConsentManager.gatherConsent(this) { }
        // If you have already obtained consent in a previous app session,
        // you can initialize the Google Mobile Ads SDK as soon as you start
        // generating your next ad request.
        if (googleMobileAdsConsentManager.canRequestAds) {
            initializeMobileAdsSdk()
        }
        val imgSetting = findViewById<ImageView>(R.id.imgSetting)
        layoutCreateMHT = findViewById(R.id.layoutCreateMHT)
        layoutViewMHT = findViewById(R.id.layoutViewMHT)
        layoutViewBookmark = findViewById(R.id.layoutViewBookmark)
        layoutSearchHistory = findViewById(R.id.layoutSearchHistory)
        // The listeners read the lateinit layout fields, so this call must follow the findViewById
        // assignments above.
        handleLayoutClickListener()
        imgSetting.setOnClickListener { showThemeDialog() }
    }

    private fun loadBannerAd() {
        // Only called from the MobileAds initialization callback, so no banner appears until the
        // SDK is ready.
        val adContainer: LinearLayout = findViewById(R.id.layoutAdContainer)
        AdaptiveBanner.showAdaptiveBanner(this, adContainer)
    }

    /**
     * The dialog writes the chosen mode to both AppCompatDelegate and AppPreference, then restarts
     * this activity so onCreate picks the new theme.
     */
    private fun showThemeDialog() {
        val alertDialog = AlertDialog.Builder(this, R.style.CustomAlertDialog).create()
        val layoutThemeDialog = LayoutInflater.from(this).inflate(R.layout.layout_theme_dialog, null)
        val rgThemeChoice = layoutThemeDialog.findViewById<RadioGroup>(R.id.radioGroupTheme)
        val radioDefaultTheme = layoutThemeDialog.findViewById<RadioButton>(R.id.radioDefaultTheme)
        val radioDarkTheme = layoutThemeDialog.findViewById<RadioButton>(R.id.radioDarkTheme)

        // Checked state is set before the change listener is attached, so this preselection cannot
        // trigger a restart.
        if (isNightModeOn) {
            radioDarkTheme.isChecked = true
            radioDefaultTheme.isChecked = false
        } else {
            radioDefaultTheme.isChecked = true
            radioDarkTheme.isChecked = false
        }

        // Fires only when the user picks an option. Choosing either option dismisses the dialog
        // and relaunches the activity, even if the theme is unchanged.
        rgThemeChoice.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.radioDefaultTheme -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    AppPreference(this@MainActivity).setNightMode(false)
                }
                R.id.radioDarkTheme -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    AppPreference(this@MainActivity).setNightMode(true)
                }
            }
            alertDialog.dismiss()
            // Relaunching and finishing makes onCreate run again, so setTheme applies the newly
            // stored preference.
            val intent = Intent(this@MainActivity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }

        alertDialog.setView(layoutThemeDialog)
        alertDialog.show()
    }

    /**
     * Loading is asynchronous. mInterstitialAd stays null until onAdLoaded runs, so taps made
     * before then navigate without an ad.
     */
    private fun loadInterstitialAd() {
        // Create the interstitial.
        mAdRequest = AdRequest.Builder().build()
        // The ad unit id comes from the interstitial_ad string resource.
        InterstitialAd.load(
            this, getString(R.string.interstitial_ad),
            mAdRequest!!, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A failed load leaves no ad, and the next counter-zero tap falls through to
                    // direct navigation plus another load attempt.
                    mInterstitialAd = null
                }
            })
    }

    /**
     * Drops references so a callback reference is not held past destruction; nothing is sent to
     * the SDK.
     */
    private fun destroyInterstitialAd() {
        mInterstitialAd = null
        mAdRequest = null
    }

    /**
     * All four handlers follow the same steps and differ only in the screen they open, so a change
     * to one should be mirrored in the others.
     */
    private fun handleLayoutClickListener() {
        layoutCreateMHT.setOnClickListener {
            // Example: first tap, counter 0 with an ad loaded, shows the ad; second and third
            // taps, counters 1 and 2, navigate directly and request a new ad.
            if (mAdCounter == 0) {
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(this@MainActivity)
                } else {
                    goToMHTMLBrowsers()
                    // Cleared before the reload so a stale ad is never reused; the new one arrives
                    // later through onAdLoaded.
                    mInterstitialAd = null
                    if (googleMobileAdsConsentManager.canRequestAds){
                        loadInterstitialAd()
                    }
                }
            } else {
                goToMHTMLBrowsers()
                mInterstitialAd = null
                if (googleMobileAdsConsentManager.canRequestAds){
                    loadInterstitialAd()
                }
            }
            // Only has an effect when an ad was shown on this tap, because every other path has
            // just set mInterstitialAd to null. Navigation then waits for the user to dismiss the
            // ad.
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    goToMHTMLBrowsers()
                    mInterstitialAd = null
                }
            }
            // Example: counter 2 becomes 3, then wraps to 0, so the next tap on any tile is
            // ad-eligible again.
            mAdCounter++
            if (mAdCounter == 3) mAdCounter = 0
        }
        layoutViewMHT.setOnClickListener {
            if (mAdCounter == 0) {
                if (mInterstitialAd != null) {
                    // The show call comes before the dismissal callback is assigned below; that
                    // callback is what finally opens the screen.
                    mInterstitialAd!!.show(this@MainActivity)
                } else {
                    viewAllMHTMLFiles()
                    mInterstitialAd = null
                    if (googleMobileAdsConsentManager.canRequestAds){
                        loadInterstitialAd()
                    }

                }
            } else {
                viewAllMHTMLFiles()
                mInterstitialAd = null
                if (googleMobileAdsConsentManager.canRequestAds){
                    loadInterstitialAd()
                }
            }
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    viewAllMHTMLFiles()
                    mInterstitialAd = null
                }
            }
            mAdCounter++
            if (mAdCounter == 3) mAdCounter = 0
        }
        layoutViewBookmark.setOnClickListener {
            if (mAdCounter == 0) {
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(this@MainActivity)
                } else {

                    goToBookmarkListActivity()
                    mInterstitialAd = null
                    if (googleMobileAdsConsentManager.canRequestAds){
                        loadInterstitialAd()
                    }
                }
            } else {
                goToBookmarkListActivity()
                mInterstitialAd = null
                if (googleMobileAdsConsentManager.canRequestAds){
                    loadInterstitialAd()
                }
            }
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    goToBookmarkListActivity()
                    mInterstitialAd = null
                }
            }
            mAdCounter++
            if (mAdCounter == 3) mAdCounter = 0
        }
        layoutSearchHistory.setOnClickListener {
            if (mAdCounter == 0) {
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(this@MainActivity)
                } else {
                    goToHistoryActivity()
                    mInterstitialAd = null
                    if (googleMobileAdsConsentManager.canRequestAds){
                        loadInterstitialAd()
                    }
                }
            } else {
                goToHistoryActivity()
                mInterstitialAd = null
                if (googleMobileAdsConsentManager.canRequestAds){
                    loadInterstitialAd()
                }
            }
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    goToHistoryActivity()
                    mInterstitialAd = null
                }
            }
            mAdCounter++
            if (mAdCounter == 3) mAdCounter = 0
        }
    }

    /**
     * From Android Q up, the screen opens without a permission request. Below Q, Dexter asks for
     * both storage permissions, and if any is denied nothing happens and no message is shown.
     */
    fun goToMHTMLBrowsers() {
        if (VersionChecker.isAndroidQOrAbove()) {
            goToCreateMhtmlFileActivity()
        } else {
            Dexter.withContext(this)
                .withPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                        // Both permissions must be granted; a partial grant is treated like a
                        // denial.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            goToCreateMhtmlFileActivity()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        list: List<PermissionRequest>,
                        permissionToken: PermissionToken
                    ) {
                        // Continuing at once skips any rationale UI and lets the system prompt
                        // appear again.
                        permissionToken.continuePermissionRequest()
                    }
                }).check()
        }
    }

    private fun goToCreateMhtmlFileActivity() {
        val intent = Intent(this, CreateMhtmlFileActivity::class.java)
        // CLEAR_TOP with NEW_TASK reuses an existing instance of the target in the task instead of
        // stacking a duplicate above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    fun viewAllMHTMLFiles() {
        // Same permission gate as goToMHTMLBrowsers, but leading to the file list screen.
        if (VersionChecker.isAndroidQOrAbove()) {
            goToViewMhtmlFileActivity()
        } else {
            Dexter.withContext(this)
                .withPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            goToViewMhtmlFileActivity()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        list: List<PermissionRequest>,
                        permissionToken: PermissionToken
                    ) {
                        permissionToken.continuePermissionRequest()
                    }
                }).check()
        }
    }

    private fun goToViewMhtmlFileActivity() {
        val intent = Intent(this, ViewMHTMLFilesActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * No permission check here, unlike the two file screens; the history screen opens directly.
     */
    fun goToHistoryActivity() {
        val intent = Intent(this, SearchHistoryActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Opens the bookmark list directly with the same flags as the other navigation helpers.
     */
    fun goToBookmarkListActivity() {
        val intent = Intent(this, BookMarkListActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and continues;
        // later calls return immediately.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this) {
            // Both loads wait for initialization to finish, so no ad request is made before the
            // SDK is ready.
            loadInterstitialAd()
            loadBannerAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; it only clears the two ad fields, so any ad request still in
        // progress can still complete through its callback.
        destroyInterstitialAd()
    }
}
