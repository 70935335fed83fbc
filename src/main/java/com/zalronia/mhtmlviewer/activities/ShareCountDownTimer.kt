package com.zalronia.mhtmlviewer.activities

import android.net.Uri
import android.os.CountDownTimer

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import java.io.File

// Closes the dialog after a short delay, then shares the file through the app's FileProvider.
class ShareCountDownTimer(private val alertDialog: AlertDialog, private val activity: CreateMhtmlFileActivity, private val shareFile: File) : CountDownTimer(2000 ,1000) {
    /**
     * Nothing happens per tick. Only the end of the 2000 ms countdown matters.
     */
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        alertDialog.dismiss()
        // The authority is the package name plus ".provider" and must match the provider declared
        // in the manifest.
        val mhtFileUri: Uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(shareFile.absolutePath))
        activity.shareMHTFileNow(mhtFileUri)
    }
}
