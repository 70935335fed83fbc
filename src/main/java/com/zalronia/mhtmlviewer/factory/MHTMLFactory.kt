/*
 * Supplies ViewModelProvider with an MHTMLViewModel bound to the given MhtmlDatabase; create
 * ignores modelClass and returns a new MHTMLViewModel on every call, cast to T.
 */
package com.zalronia.mhtmlviewer.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.viewModel.MHTMLViewModel

/**
 * Creates the MHTMLViewModel with the app's database
 */
class MHTMLFactory(private val database: MhtmlDatabase) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MHTMLViewModel(database) as T
    }
}
