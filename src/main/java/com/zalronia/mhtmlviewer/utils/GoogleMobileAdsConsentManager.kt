package com.zalronia.mhtmlviewer.utils

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** Utility class for managing Google Mobile Ads SDK consent. */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    /**
     * Each property below reads current state from the UMP SDK rather than caching it.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /** Interface definition for a callback to be invoked when consent gathering is complete. */
    fun interface OnConsentGatheringCompleteListener {
        /**
         * Called when consent gathering is complete.
         *
         * @param error The consent error, or null if no error occurred.
         */
        fun consentGatheringComplete(error: FormError?)
    }

    /** Helper variable to determine if the app can request ads. */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /** Helper variable to determine if the privacy options form is required by Google. */
    val isPrivacyOptionsRequired: Boolean
        get() {
            // Only REQUIRED counts, so NOT_REQUIRED and UNKNOWN both give false.
            return (consentInformation.privacyOptionsRequirementStatus ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
        }

    /**
     * Helper method to call the UMP SDK methods to request consent information and load/show a
     * consent form if necessary.
     */
    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        // Default parameters, with no test devices or debug geography set.
        val params = ConsentRequestParameters.Builder().build()
        // The listener gets either the form result, with a null error when it succeeds or no form
        // is needed, or the request error.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { -> // The consent information state was updated.
                // You are now ready to check if a form is available.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    onConsentGatheringCompleteListener.consentGatheringComplete(formError)
                }
            },
            { requestConsentError -> // Handle the error.
                onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError)
            },
        )
    }

    /** Helper method to call the UMP SDK method to show the privacy options form. */
    fun showPrivacyOptionsForm(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    companion object {
        /**
         * Volatile, so the unlocked first read sees a fully built instance.
         */
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                // This second check under the lock stops two threads from creating separate
                // instances.
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
    }
}
