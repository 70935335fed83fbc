package com.zalronia.mhtmlviewer.utils

import android.os.Build

object VersionChecker {
    fun isAndroidQOrAbove(): Boolean {
        val currentVersion = Build.VERSION.SDK_INT
        val androidQ = Build.VERSION_CODES.Q
        return currentVersion >= androidQ
    }
}
