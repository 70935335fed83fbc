/*
 * Holds the text values that describe one listed file.
 */
package com.zalronia.mhtmlviewer.utils

data class MhtmlModel(
    var fileName: String,
    val fileSize: String,
    val filePath: String,
    val lastModified: String
)
