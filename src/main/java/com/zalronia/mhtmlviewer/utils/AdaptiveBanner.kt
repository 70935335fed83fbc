/*
 * Adds an anchored adaptive banner ad to a given container. showAdaptiveBanner starts the ads SDK,
 * inserts a new AdView into the container and passes it on; loadBanner sets the ad unit and the
 * size from getAdSize, then requests an ad.
 */
package com.zalronia.mhtmlviewer.utils

import android.app.Activity
import android.util.DisplayMetrics
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.zalronia.mhtmlviewer.R

object AdaptiveBanner {
    fun showAdaptiveBanner(activity: Activity, layoutAdContainer: LinearLayout) {
        // Init admob ads
        MobileAds.initialize(activity) {}

        val adaptiveBanner = AdView(activity)
        // The view is added before its size is set, so it is already in the container when it
        // loads.
        layoutAdContainer.addView(adaptiveBanner)
        loadBanner(adaptiveBanner, activity, layoutAdContainer)
    }

    // Admob load banner ads and show
    private fun loadBanner(adView: AdView, activity: Activity, layoutAdContainer: LinearLayout) {
        adView.adUnitId = activity.getString(R.string.banner_ad)
        adView.setAdSize(getAdSize(activity, layoutAdContainer))

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    // Calculating Ads size
    private fun getAdSize(activity: Activity, layoutAdContainer: LinearLayout): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels: Float = layoutAdContainer.width.toFloat()

        // A container that has not been laid out yet reports width 0, so the full screen width is
        // used instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Converts pixels to dp for the SDK. For example, 1080 px at density 2.75 gives 392.7,
        // which truncates to 392.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

}
