/*
 * Keeps the night-mode flag in one private SharedPreferences file. Calling AppPreference(context)
 * fills the shared preference and editor fields once, and every instance reads and writes through
 * those fields.
 */
package com.zalronia.mhtmlviewer.utils

import android.content.Context
import android.content.SharedPreferences

class AppPreference  {

    companion object {
        val PREF_NAME = "MHTML_VIEWER_SOFT"
        var preference: SharedPreferences? = null
        var editor: SharedPreferences.Editor? = null
        var mInstance: AppPreference? = null
        val LOCK = Any()
        val PREF_NIGHT_MODE = "NIGHT_MODE"


        // Creating object for SharedPreference
        operator fun invoke(context: Context): AppPreference {
            // Double-checked locking. Later calls return the first instance and ignore their
            // context.
            return mInstance ?: synchronized(LOCK) {
                mInstance ?: createPreferenceObject(context).also {
                    mInstance = it
                }
            }
        }

        // Init Sharedpreference
        private fun createPreferenceObject(context: Context): AppPreference {
            // init Preference
            preference = context.getSharedPreferences(
                PREF_NAME,
                Context.MODE_PRIVATE
            )
            // Init Editor
            editor = preference?.edit()

            return AppPreference()
        }

    }


    fun setNightMode(nightMode: Boolean) {
        // apply() saves the value asynchronously. It does nothing if the editor was never created.
        editor?.putBoolean(PREF_NIGHT_MODE, nightMode)?.apply()
    }

    fun isNightModeOn():Boolean {
        // The `!!` throws if AppPreference(context) was not called first. The result defaults to
        // false when the key is absent.
        return preference!!.getBoolean(PREF_NIGHT_MODE, false)
    }

}
