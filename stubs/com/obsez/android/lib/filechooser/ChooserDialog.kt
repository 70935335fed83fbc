// Replacement for com.obsez.android.lib.filechooser.ChooserDialog (not served by Maven Central),
// with the members that the app calls: a dialog listing the start folder's subfolders and the
// files with the filter's extensions. A tapped folder is entered; a tapped file is handed on.
package com.obsez.android.lib.filechooser

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.io.File

class ChooserDialog(private val context: Context) {
    private var folder = File("/")
    private var isDirOnly = false
    private var isHiddenAllowed = false
    private var suffixes = emptyList<String>()
    private var isTitleFollowingDir = false
    private var isPathDisplayed = false
    private var pathViewCustomizer: (TextView) -> Unit = {}
    private var chosenListener: (String?, File?) -> Unit = { _, _ -> }

    fun withStartFile(startFile: String) = apply { folder = File(startFile) }

    fun withFilter(dirOnly: Boolean, allowHidden: Boolean, vararg suffixes: String) = apply {
        isDirOnly = dirOnly
        isHiddenAllowed = allowHidden
        this.suffixes = suffixes.toList()
    }

    fun titleFollowsDir(followDir: Boolean) = apply { isTitleFollowingDir = followDir }

    fun displayPath(display: Boolean) = apply { isPathDisplayed = display }

    fun customizePathView(customizer: (TextView) -> Unit) = apply { pathViewCustomizer = customizer }

    fun withChosenListener(listener: (String?, File?) -> Unit) = apply { chosenListener = listener }

    fun build() = this

    fun show(): AlertDialog {
        val entries = (folder.listFiles() ?: emptyArray()).filter { file ->
            (isHiddenAllowed || !file.isHidden) && (file.isDirectory ||
                    !isDirOnly && suffixes.any { file.name.endsWith(".$it", ignoreCase = true) })
        }.sortedWith(compareBy({ !it.isDirectory }, { it.name }))
        val names = entries.map { if (it.isDirectory) it.name + "/" else it.name }.toTypedArray()
        val builder = AlertDialog.Builder(context).setItems(names) { _, which ->
            val chosen = entries[which]
            if (chosen.isDirectory) {
                folder = chosen
                // Entering a folder opens a new dialog, the old one closing on the tap, while the
                // library refreshes the list inside its one dialog.
                show()
            } else {
                chosenListener(chosen.absolutePath, chosen)
            }
        }
        if (isTitleFollowingDir) builder.setTitle(folder.name)
        if (isPathDisplayed) builder.setView(TextView(context).apply {
            text = folder.absolutePath
            pathViewCustomizer(this)
        })
        return builder.show()
    }
}
