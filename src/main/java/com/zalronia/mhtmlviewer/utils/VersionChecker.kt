/*
 * Tells whether the device runs Android 10 (API 29) or higher.
 */
package com.zalronia.mhtmlviewer.utils

import android.os.Build

object VersionChecker {
    fun isAndroidQOrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
}
