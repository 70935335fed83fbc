package com.zalronia.mhtmlviewer.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.utils.Constants
import com.zalronia.mhtmlviewer.utils.MhtmlModel
import com.zalronia.mhtmlviewer.utils.VersionChecker
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Displays all the collected MHTML files in recycler view. If no file exists, displays no file message
 */
internal class ViewMHTMLFilesActivityBrowseAllMHTMLFilesClosure1x6(
    private val activity: ViewMHTMLFilesActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            val allFileList = Constants.allFileList
            if (allFileList.isNotEmpty()) {
                layoutMhtml.visibility = View.GONE
                recyclerViewMhtmlFile.visibility = View.VISIBLE
                for (file in allFileList) {
                    val date = Date(file.lastModified())
                    val sdf =
                        SimpleDateFormat("EEE dd, hh:mm", Locale.getDefault())
                    val dateString = sdf.format(date)
                    mhtmlFileList.add(MhtmlModel(file.name, size(file.length()), file.path, dateString))
                }
                progressBar.visibility = View.GONE
                adapter?.notifyDataSetChanged()
            } else {
                layoutMhtml.visibility = View.VISIBLE
                recyclerViewMhtmlFile.visibility = View.GONE
                progressBar.visibility = View.GONE
                if (VersionChecker.isAndroidQOrAbove()) {
                    findViewById<ImageView>(R.id.imgFolderIcon).setImageResource(R.drawable.ic_security)
                    findViewById<TextView>(R.id.tvNoFileMsg).text = getString(R.string.str_security_mht_msg)
                }
            }
        }
    }
}
