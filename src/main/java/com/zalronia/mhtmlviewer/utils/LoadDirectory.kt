/*
 * Walks a directory tree depth-first and adds matching files to Constants.allFileList. Depending
 * on the flag, it picks either .mht/.mhtml files or .pdf files. It only adds to the set and never
 * clears it, so results from earlier calls remain.
 */
package com.zalronia.mhtmlviewer.utils

import android.util.Log
import java.io.File
import java.util.Locale

object LoadDirectory {
    fun loadDirectoryFiles(
        directory: File,
        isLoadPdfFiles: Boolean
    ) {
        try {
            val files = directory.listFiles()

            // listFiles() returns null for a path that is not a directory or cannot be read. That
            // case and an empty folder both end this branch.
            if (files == null || files.size == 0) {
                return
            }
            var i = 0
            while (i < files.size) {
                // Each subdirectory is scanned with the same flag, so nesting depth is limited
                // only by the stack.
                if (files[i].isDirectory) {
                    // recursively load the inner directory
                    loadDirectoryFiles(files[i], isLoadPdfFiles)
                } else {
                    val fileName = files[i].name
                    // Lowercasing makes the suffix checks case-insensitive, so "PAGE.MHT" matches
                    // ".mht".
                    val lowercaseName = fileName.lowercase(Locale.getDefault())
                    if (!isLoadPdfFiles) {
                        for (ext in Constants.MHTML_EXTENSION) {
                            if (lowercaseName.endsWith(ext)) {
                                Constants.allFileList.add(files[i])
                                Constants.allFileList.add(files[i])
                                Log.d("rowan", "directory: ${directory.absolutePath}")
                                break
                            }
                        }
                    }else{
                        //PDF FILES Adding only
                        if(lowercaseName.endsWith(".pdf")){
                            Constants.allFileList.add(files[i])
                        }
                    }
                }
                i += 1
            }
        }catch (ex:Exception){
            Log.d("rowan", "Error: ${ex.message} " +
                    "and directory: ${directory.absoluteFile}" )
        }
    }
}
