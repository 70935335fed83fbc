/*
 * Shared file-type filters, the folder name and a global set of found files; as a HashSet, it
 * holds each file once.
 */
package com.zalronia.mhtmlviewer.utils

import java.io.File
import java.util.HashSet

object Constants {

    val MHTML_EXTENSION = arrayOf(".mht",".mhtml")
    const val PDF_EXTENSION = ".pdf"

    val allFileList = HashSet<File>()

    val mHtmlFolderName = "MHTML viewer"
}
